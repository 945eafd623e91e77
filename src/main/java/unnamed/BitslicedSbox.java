/*
 * Runs a fixed straight-line Boolean circuit over the numbered slice fields of the CipherState
 * given at construction. applySbox reads, combines and overwrites those fields in one set order,
 * using only AND, OR, XOR and AND NOT, with no branches, loops or table lookups, so its whole
 * effect is the set of fields it leaves changed. Every operator acts on each bit position on its
 * own, so each bit position of the fields runs its own copy of the circuit. Many fields are reused
 * as scratch registers and overwritten several times, so the order of the statements is part of
 * the result.
 */
package unnamed;

// Boolean circuit over the bit slices held in the shared cipher state.
final class BitslicedSbox implements BlockTransform {

	/**
	 * Both the inputs and the outputs of the circuit live in this shared object; it is read and
	 * written directly, so any other holder of the same CipherState sees every change applySbox
	 * makes.
	 */
	private CipherState state;
	
	/**
	 * Stores the reference as is; a null state is accepted here and only fails, with a
	 * NullPointerException, at the first slice access in applySbox.
	 */
	BitslicedSbox(CipherState state) {
		this.state = state;
	}

	/**
	 * Runs the circuit once per call; a second call starts from the slices the first call left
	 * behind, so repeated calls compound rather than repeat the same result.
	 */
	@Override
	public final void applySbox(byte[] in, byte[] sbox_out) {
		// Both arrays are ignored; the circuit reads and writes the state's slices in place.
		state.slice160 = state.slice120 ^ state.slice160;
		// With the line above, slice160 now holds slice120 ^ slice160 ^ slice25 over their
		// incoming values; slice120 must still be unmodified at this point, since it is reused as
		// scratch a few steps on.
		state.slice160 = state.slice160 ^ state.slice25;
		// Folds the XOR into slice148 rather than replacing it, so slice148's prior bits survive
		// XORed with the new term; this slice148 is read again later when slice90 is built.
		state.slice148 = state.slice160 ^ state.slice148;
		// slice121 becomes slice150 ^ (slice25 & slice121); slice150 has to be read here, before
		// the step after next overwrites it with slice1 ^ slice55.
		state.slice121 = state.slice25 & state.slice121;
		state.slice121 = state.slice150 ^ state.slice121;
		// From here on slice150 means slice1 ^ slice55, a value several of the following steps
		// combine with slice39 and slice63.
		state.slice150 = state.slice1 ^ state.slice55;
		// slice160 has already been folded into slice148, so the field is free to hold slice1 ^
		// slice55 ^ slice39; it is read again when slice135 and slice154 are built.
		state.slice160 = state.slice150 ^ state.slice39;
		state.slice120 = state.slice39 | state.slice150;
		// Per bit, slice150 ^ (slice39 | slice150) equals slice39 & ~slice150: with slice39 = 1
		// and slice150 = 0 it gives 0 ^ 1 = 1, and with slice150 = 1 it gives 1 ^ 1 = 0.
		state.slice120 = state.slice150 ^ state.slice120;
		// The updated slice73 is read once more at the end of the slice120 chain below, before
		// slice73 itself is reassigned.
		state.slice73 = state.slice120 ^ state.slice73;
		// Rebuilds slice39 | slice150 because the field was just overwritten by the XOR; this copy
		// is cleared where slice63 is 1, XORed with slice155 and then folded into slice145.
		state.slice120 = state.slice39 | state.slice150;
		state.slice120 = state.slice120 & ~state.slice63;
		state.slice120 = state.slice155 ^ state.slice120;
		state.slice145 = state.slice120 ^ state.slice145;
		// Starts a longer chain in the same scratch field: slice1 AND NOT slice39, XOR slice55, OR
		// slice63, XOR slice138, OR slice47, and finally XOR the slice73 updated a few steps back.
		state.slice120 = state.slice1 & ~state.slice39;
		state.slice120 = state.slice55 ^ state.slice120;
		state.slice120 = state.slice63 | state.slice120;
		state.slice120 = state.slice138 ^ state.slice120;
		state.slice120 = state.slice47 | state.slice120;
		// This reads slice73 after its XOR update and before the next step overwrites it; moving
		// this line past that write would feed slice1 ^ slice17 in instead.
		state.slice120 = state.slice73 ^ state.slice120;
		// slice73 is reused: the complement of ((slice1 ^ slice17) & slice25) ^ slice147, kept
		// only where slice63 is 1, is XORed with slice121 and then folded into slice99.
		state.slice73 = state.slice1 ^ state.slice17;
		state.slice73 = state.slice73 & state.slice25;
		// slice147 is read here with its incoming value; it is reassigned to slice55 & slice1 a
		// few steps below.
		state.slice73 = state.slice147 ^ state.slice73;
		state.slice73 = state.slice63 & ~state.slice73;
		state.slice73 = state.slice121 ^ state.slice73;
		state.slice99 = state.slice73 ^ state.slice99;
		// slice26 absorbs the freshly updated slice99 and slice99 is overwritten straight after,
		// so that updated slice99 value survives only inside slice26.
		state.slice26 = state.slice99 ^ state.slice26;
		// slice99 and slice73 now hold slice26 AND NOT slice42 and slice42 | slice26; neither
		// field is written again until the slice4 terms are built, where both are read.
		state.slice99 = state.slice26 & ~state.slice42;
		state.slice73 = state.slice42 | state.slice26;
		// slice147 now means slice55 & slice1 and is shared by several terms below, each combining
		// it with slice39, slice63 or slice47.
		state.slice147 = state.slice55 & state.slice1;
		state.slice138 = state.slice147 & state.slice63;
		state.slice138 = state.slice141 ^ state.slice138;
		// The AND NOT keeps this term only where slice47 is 0; it waits in slice138 until it is
		// XORed with the slice150 term further down and folded into slice60.
		state.slice138 = state.slice138 & ~state.slice47;
		// slice135 absorbs slice147, that sum is folded into slice70, and slice70 is then forced
		// to 1 wherever slice47 is 1.
		state.slice135 = state.slice147 ^ state.slice135;
		state.slice70 = state.slice135 ^ state.slice70;
		state.slice70 = state.slice47 | state.slice70;
		state.slice135 = state.slice147 & ~state.slice39;
		state.slice135 = state.slice150 ^ state.slice135;
		state.slice135 = state.slice63 | state.slice135;
		// slice160 here is still slice1 ^ slice55 ^ slice39 from its reuse near the top.
		state.slice135 = state.slice160 ^ state.slice135;
		state.slice85 = state.slice135 ^ state.slice85;
		// slice85 is forced to 1 where slice31 is 1 and XORed with slice72, then folded into
		// slice58; the updated slice58 drives the two AND NOT terms that follow.
		state.slice85 = state.slice85 | state.slice31;
		state.slice85 = state.slice72 ^ state.slice85;
		state.slice58 = state.slice85 ^ state.slice58;
		// slice85 and slice72 now hold slice42 AND NOT slice58 and slice26 AND NOT slice58;
		// neither is written again until much later XORs once slice4 has been updated.
		state.slice85 = state.slice42 & ~state.slice58;
		state.slice72 = state.slice26 & ~state.slice58;
		state.slice135 = state.slice39 | state.slice147;
		state.slice135 = state.slice91 ^ state.slice135;
		state.slice91 = state.slice147 & ~state.slice39;
		// slice147 ^ (slice147 & ~slice39) equals slice147 & slice39: where slice39 is 1 the inner
		// term is 0 and slice147 passes, where slice39 is 0 both sides equal slice147 and cancel.
		state.slice91 = state.slice147 ^ state.slice91;
		// slice91 is masked by NOT slice63 and XORed with slice89 into slice150, and slice91
		// itself is read again when slice157 is built.
		state.slice150 = state.slice91 & ~state.slice63;
		state.slice150 = state.slice89 ^ state.slice150;
		state.slice138 = state.slice150 ^ state.slice138;
		state.slice138 = state.slice138 | state.slice31;
		state.slice138 = state.slice120 ^ state.slice138;
		// Folds the collected term into slice60; the steps down to the slice157 update build many
		// products of slice6, slice14, slice38 and this new slice60.
		state.slice60 = state.slice138 ^ state.slice60;
		// slice138 keeps slice6 & slice60 here and is XORed with slice111 further down, after
		// slice111 has been set to slice38 | slice60.
		state.slice138 = state.slice6 & state.slice60;
		state.slice120 = state.slice6 & ~state.slice60;
		state.slice120 = state.slice120 & state.slice14;
		state.slice120 = state.slice60 ^ state.slice120;
		// slice111 is folded with slice60 here and read as part of slice141 before being
		// reassigned to slice38 | slice60.
		state.slice111 = state.slice60 ^ state.slice111;
		state.slice150 = state.slice60 & ~state.slice38;
		// This and the next step store the same value, slice6 & slice150, in slice89 and slice150;
		// only the slice150 copy is changed straight away.
		state.slice89 = state.slice6 & state.slice150;
		state.slice150 = state.slice6 & state.slice150;
		state.slice150 = state.slice60 ^ state.slice150;
		// slice161 absorbs slice60 ^ (slice6 & slice60 & ~slice38), and slice150 is then reduced
		// further using slice14.
		state.slice161 = state.slice150 ^ state.slice161;
		state.slice150 = state.slice150 & ~state.slice14;
		state.slice150 = state.slice60 ^ state.slice150;
		state.slice141 = state.slice38 & ~state.slice60;
		state.slice155 = state.slice6 & state.slice141;
		// slice141 ^ (slice6 & slice141) equals slice141 & ~slice6: bits where slice6 is 1 cancel
		// to 0.
		state.slice155 = state.slice141 ^ state.slice155;
		state.slice155 = state.slice155 & ~state.slice14;
		state.slice141 = state.slice6 & state.slice141;
		// The complement of slice6 & slice141, kept where slice14 is 1, is XORed with slice111,
		// which still holds its folded value from above.
		state.slice141 = state.slice14 & ~state.slice141;
		state.slice141 = state.slice111 ^ state.slice141;
		// slice111 switches meaning to slice38 | slice60; slice106, slice138 and slice132 read
		// this new value.
		state.slice111 = state.slice38 | state.slice60;
		state.slice106 = state.slice6 & ~state.slice111;
		state.slice138 = state.slice111 ^ state.slice138;
		state.slice138 = state.slice14 & ~state.slice138;
		state.slice132 = state.slice111 & ~state.slice60;
		state.slice132 = state.slice6 & ~state.slice132;
		state.slice132 = state.slice111 ^ state.slice132;
		// slice111 is reassigned once more, to slice38 & slice60, and is read in that form by
		// slice97, slice108 and slice92.
		state.slice111 = state.slice38 & state.slice60;
		// slice97 becomes (slice38 & slice60 ^ slice6) forced to 1 wherever slice14 is 1.
		state.slice97 = state.slice111 ^ state.slice6;
		state.slice97 = state.slice14 | state.slice97;
		state.slice108 = state.slice60 & ~state.slice111;
		state.slice110 = state.slice6 & ~state.slice108;
		state.slice66 = state.slice110 & state.slice14;
		state.slice110 = state.slice14 | state.slice110;
		// slice159 is read here and in the slice92 chain below before it is reassigned to slice38
		// ^ slice60.
		state.slice110 = state.slice159 ^ state.slice110;
		state.slice108 = state.slice6 & ~state.slice108;
		state.slice108 = state.slice111 ^ state.slice108;
		state.slice97 = state.slice108 ^ state.slice97;
		state.slice92 = state.slice111 ^ state.slice92;
		state.slice92 = state.slice14 & state.slice92;
		state.slice92 = state.slice159 ^ state.slice92;
		// slice159 becomes slice38 ^ slice60 and then slice38 ^ slice60 ^ slice6, which is XORed
		// into slice66.
		state.slice159 = state.slice38 ^ state.slice60;
		state.slice136 = state.slice6 & ~state.slice159;
		state.slice136 = state.slice111 ^ state.slice136;
		state.slice138 = state.slice136 ^ state.slice138;
		state.slice159 = state.slice159 ^ state.slice6;
		state.slice66 = state.slice159 ^ state.slice66;
		// slice157 absorbs slice91, is forced to 1 where slice47 is 1, XORed with slice109,
		// cleared where slice31 is 1, XORed with slice145 and folded into slice10.
		state.slice157 = state.slice91 ^ state.slice157;
		state.slice157 = state.slice47 | state.slice157;
		state.slice157 = state.slice109 ^ state.slice157;
		state.slice157 = state.slice157 & ~state.slice31;
		state.slice157 = state.slice145 ^ state.slice157;
		state.slice10 = state.slice157 ^ state.slice10;
		// slice147 becomes slice55 AND NOT (slice55 & slice1), which is slice55 & ~slice1, then is
		// ORed with slice39 and XORed with slice154.
		state.slice147 = state.slice55 & ~state.slice147;
		state.slice147 = state.slice39 | state.slice147;
		state.slice147 = state.slice154 ^ state.slice147;
		state.slice154 = state.slice63 & ~state.slice147;
		state.slice154 = state.slice160 ^ state.slice154;
		state.slice64 = state.slice154 ^ state.slice64;
		state.slice147 = state.slice147 & ~state.slice63;
		state.slice147 = state.slice135 ^ state.slice147;
		state.slice70 = state.slice147 ^ state.slice70;
		state.slice70 = state.slice70 & ~state.slice31;
		state.slice70 = state.slice64 ^ state.slice70;
		// slice8 absorbs slice70; the steps that follow tabulate slice8 against slice32 and
		// slice24.
		state.slice8 = state.slice70 ^ state.slice8;
		// At this point slice64, slice154 and slice157 all hold slice8 & slice32, slice70 and
		// slice145 hold slice8 & ~slice32, and slice147 and slice135 both hold slice8 & slice32 &
		// ~slice24.
		state.slice70 = state.slice8 & ~state.slice32;
		state.slice64 = state.slice8 & state.slice32;
		state.slice147 = state.slice64 & ~state.slice24;
		state.slice135 = state.slice64 & ~state.slice24;
		state.slice154 = state.slice8 & state.slice32;
		state.slice160 = state.slice8 & ~state.slice32;
		// slice32 ^ (slice8 & ~slice32) equals slice8 | slice32: where slice32 is 1 the inner term
		// is 0, and where slice32 is 0 the result is slice8.
		state.slice160 = state.slice32 ^ state.slice160;
		state.slice157 = state.slice8 & state.slice32;
		state.slice145 = state.slice8 & ~state.slice32;
		// slice9 is read here with its incoming value; it is not folded with the slice135 chain
		// until the middle of the circuit.
		state.slice109 = state.slice9 & ~state.slice1;
		state.slice126 = state.slice109 ^ state.slice126;
		state.slice126 = state.slice126 & ~state.slice63;
		state.slice126 = state.slice121 ^ state.slice126;
		state.slice151 = state.slice126 ^ state.slice151;
		// slice30 absorbs the slice151 term; the steps that follow build products of slice0,
		// slice30 and slice54 and combine slice30 with earlier terms.
		state.slice30 = state.slice151 ^ state.slice30;
		state.slice89 = state.slice30 | state.slice89;
		state.slice89 = state.slice120 ^ state.slice89;
		state.slice132 = state.slice30 | state.slice132;
		state.slice132 = state.slice108 ^ state.slice132;
		state.slice155 = state.slice30 | state.slice155;
		state.slice155 = state.slice97 ^ state.slice155;
		state.slice143 = state.slice30 ^ state.slice143;
		state.slice97 = state.slice0 | state.slice30;
		// (slice0 | slice30) & ~slice30 reduces to slice0 & ~slice30.
		state.slice108 = state.slice97 & ~state.slice30;
		state.slice120 = state.slice54 & ~state.slice108;
		state.slice120 = state.slice0 ^ state.slice120;
		state.slice151 = state.slice54 & ~state.slice97;
		// slice97 ^ (slice54 & ~slice97) equals slice97 | slice54, so slice151 here is slice0 |
		// slice30 | slice54.
		state.slice151 = state.slice97 ^ state.slice151;
		state.slice126 = state.slice54 & ~state.slice97;
		state.slice121 = state.slice0 & state.slice30;
		// slice91, slice159 and slice136 all start from the same product slice54 & slice0 &
		// slice30; slice159 keeps it unchanged, while the other two are XORed with slice0 and
		// slice30.
		state.slice91 = state.slice54 & state.slice121;
		state.slice91 = state.slice0 ^ state.slice91;
		state.slice159 = state.slice54 & state.slice121;
		state.slice136 = state.slice54 & state.slice121;
		state.slice136 = state.slice30 ^ state.slice136;
		state.slice81 = state.slice0 & ~state.slice30;
		state.slice126 = state.slice81 ^ state.slice126;
		// slice119, slice87, slice96, slice163 and slice81 all start from slice54 & slice0 &
		// ~slice30; slice81 itself is overwritten with that product last, after slice77 and
		// slice126 have read its unmasked value.
		state.slice119 = state.slice54 & state.slice81;
		state.slice77 = state.slice81 ^ state.slice54;
		state.slice87 = state.slice54 & state.slice81;
		state.slice87 = state.slice30 ^ state.slice87;
		state.slice96 = state.slice54 & state.slice81;
		state.slice163 = state.slice54 & state.slice81;
		state.slice163 = state.slice121 ^ state.slice163;
		state.slice81 = state.slice54 & state.slice81;
		// slice111 still holds slice38 & slice60 here, and slice106 is read before it becomes
		// slice121 ^ (slice54 & slice30).
		state.slice111 = state.slice111 & ~state.slice30;
		state.slice111 = state.slice106 ^ state.slice111;
		state.slice106 = state.slice54 & state.slice30;
		state.slice106 = state.slice121 ^ state.slice106;
		state.slice164 = state.slice30 & ~state.slice0;
		state.slice119 = state.slice164 ^ state.slice119;
		state.slice164 = state.slice54 & state.slice164;
		state.slice138 = state.slice30 | state.slice138;
		state.slice138 = state.slice141 ^ state.slice138;
		state.slice141 = state.slice54 & state.slice30;
		state.slice141 = state.slice0 ^ state.slice141;
		state.slice161 = state.slice161 & ~state.slice30;
		state.slice161 = state.slice92 ^ state.slice161;
		state.slice110 = state.slice110 & ~state.slice30;
		state.slice110 = state.slice66 ^ state.slice110;
		// slice66 is read just above and then reassigned to slice0 ^ slice30; its final form here
		// is slice0 ^ (slice54 AND NOT (slice0 ^ slice30)).
		state.slice66 = state.slice0 ^ state.slice30;
		state.slice92 = state.slice54 & ~state.slice66;
		state.slice164 = state.slice66 ^ state.slice164;
		state.slice96 = state.slice66 ^ state.slice96;
		state.slice66 = state.slice54 & ~state.slice66;
		state.slice66 = state.slice0 ^ state.slice66;
		state.slice150 = state.slice150 & ~state.slice30;
		state.slice150 = state.slice83 ^ state.slice150;
		// The slice109 term (slice9 & ~slice1) is chained through slice67, slice122 and slice95,
		// kept where slice33 is 1 after inversion, XORed with slice13 and folded into slice40.
		state.slice67 = state.slice109 ^ state.slice67;
		state.slice122 = state.slice67 ^ state.slice122;
		state.slice95 = state.slice122 ^ state.slice95;
		state.slice95 = state.slice33 & ~state.slice95;
		state.slice95 = state.slice13 ^ state.slice95;
		state.slice40 = state.slice95 ^ state.slice40;
		// slice95 and slice13 both get slice24 & ~slice40, and slice122 and slice67 both get
		// slice40 | slice24; none of the four is written again until the slice2 terms are built.
		state.slice95 = state.slice24 & ~state.slice40;
		state.slice13 = state.slice24 & ~state.slice40;
		state.slice122 = state.slice40 | state.slice24;
		state.slice67 = state.slice40 | state.slice24;
		state.slice109 = state.slice17 | state.slice1;
		// slice1 ^ (slice17 | slice1) equals slice17 & ~slice1: a bit with slice17 = 1 and slice1
		// = 0 gives 0 ^ 1 = 1, and slice1 = 1 gives 1 ^ 1 = 0.
		state.slice109 = state.slice1 ^ state.slice109;
		state.slice109 = state.slice109 & state.slice25;
		state.slice109 = state.slice156 ^ state.slice109;
		state.slice90 = state.slice109 ^ state.slice90;
		state.slice90 = state.slice33 & ~state.slice90;
		state.slice90 = state.slice148 ^ state.slice90;
		// slice12 absorbs the slice90 term; this slice12 later gates several terms built from
		// slice4.
		state.slice12 = state.slice90 ^ state.slice12;
		// slice2 is read here with its incoming value, well before slice2 is folded with slice74.
		state.slice104 = state.slice104 & ~state.slice2;
		state.slice104 = state.slice139 ^ state.slice104;
		state.slice80 = state.slice104 ^ state.slice80;
		state.slice80 = state.slice56 | state.slice80;
		state.slice80 = state.slice124 ^ state.slice80;
		// slice37 absorbs slice80; the steps that follow each mix slice37 with one other slice, so
		// where a bit of slice37 is 0 the ANDed part drops out.
		state.slice37 = state.slice80 ^ state.slice37;
		state.slice68 = state.slice37 & state.slice68;
		// slice68 is now slice18 ^ (slice37 & slice68): a bit with slice37 = 0 gives slice18, and
		// with slice37 = 1 gives slice18 ^ slice68; slice18 must be read here before it is
		// reassigned two steps later.
		state.slice68 = state.slice18 ^ state.slice68;
		state.slice68 = state.slice68 | state.slice61;
		// slice75 is read both here and in the slice75 update below; the OR with slice130 then
		// forces these bits to 1 wherever slice130 is 1.
		state.slice18 = state.slice37 & state.slice75;
		state.slice18 = state.slice65 ^ state.slice18;
		state.slice18 = state.slice130 | state.slice18;
		state.slice140 = state.slice37 & state.slice140;
		state.slice140 = state.slice94 ^ state.slice140;
		// Where slice37 is 1 this yields NOT slice78 XOR slice128, and where slice37 is 0 it
		// yields slice128 alone.
		state.slice78 = state.slice37 & ~state.slice78;
		state.slice78 = state.slice128 ^ state.slice78;
		state.slice74 = state.slice37 & state.slice74;
		state.slice74 = state.slice76 ^ state.slice74;
		state.slice74 = state.slice74 | state.slice61;
		state.slice76 = state.slice37 & ~state.slice118;
		state.slice76 = state.slice79 ^ state.slice76;
		state.slice18 = state.slice76 ^ state.slice18;
		state.slice75 = state.slice37 & state.slice75;
		state.slice75 = state.slice144 ^ state.slice75;
		state.slice75 = state.slice130 | state.slice75;
		state.slice125 = state.slice37 & state.slice125;
		state.slice125 = state.slice71 ^ state.slice125;
		state.slice125 = state.slice125 & ~state.slice61;
		state.slice84 = state.slice37 & ~state.slice84;
		state.slice84 = state.slice69 ^ state.slice84;
		state.slice68 = state.slice84 ^ state.slice68;
		// slice16 absorbs slice68; the steps that follow build products of slice8, slice16,
		// slice32, slice24 and slice0, reusing several fields as temporaries.
		state.slice16 = state.slice68 ^ state.slice16;
		state.slice68 = state.slice32 & state.slice16;
		state.slice157 = state.slice68 ^ state.slice157;
		state.slice157 = state.slice24 | state.slice157;
		state.slice84 = state.slice32 & ~state.slice68;
		state.slice84 = state.slice8 & ~state.slice84;
		state.slice84 = state.slice68 ^ state.slice84;
		state.slice69 = state.slice8 & state.slice68;
		state.slice71 = state.slice8 & state.slice16;
		state.slice144 = state.slice71 & ~state.slice24;
		state.slice144 = state.slice160 ^ state.slice144;
		state.slice71 = state.slice24 | state.slice71;
		state.slice76 = state.slice32 & ~state.slice16;
		// slice76 becomes (slice32 & ~slice16) ^ slice8.
		state.slice76 = state.slice76 ^ state.slice8;
		state.slice135 = state.slice76 ^ state.slice135;
		state.slice135 = state.slice135 & ~state.slice0;
		state.slice79 = state.slice16 & ~state.slice32;
		state.slice128 = state.slice8 & state.slice79;
		state.slice128 = state.slice68 ^ state.slice128;
		state.slice128 = state.slice24 | state.slice128;
		state.slice128 = state.slice84 ^ state.slice128;
		state.slice154 = state.slice79 ^ state.slice154;
		state.slice84 = state.slice154 & ~state.slice24;
		state.slice84 = state.slice70 ^ state.slice84;
		state.slice84 = state.slice84 & ~state.slice0;
		state.slice84 = state.slice144 ^ state.slice84;
		state.slice154 = state.slice24 & ~state.slice154;
		state.slice154 = state.slice70 ^ state.slice154;
		state.slice154 = state.slice0 | state.slice154;
		state.slice144 = state.slice79 & ~state.slice0;
		state.slice79 = state.slice79 | state.slice24;
		// slice68 is reused as slice16 | slice32; ANDed with NOT slice32 it leaves slice16 &
		// ~slice32 in slice94.
		state.slice68 = state.slice16 | state.slice32;
		state.slice94 = state.slice68 ^ state.slice8;
		state.slice157 = state.slice94 ^ state.slice157;
		state.slice94 = state.slice68 & ~state.slice32;
		state.slice145 = state.slice94 ^ state.slice145;
		state.slice65 = state.slice145 | state.slice24;
		state.slice65 = state.slice64 ^ state.slice65;
		state.slice65 = state.slice65 & ~state.slice0;
		state.slice145 = state.slice145 | state.slice24;
		state.slice145 = state.slice76 ^ state.slice145;
		state.slice154 = state.slice145 ^ state.slice154;
		state.slice145 = state.slice8 & ~state.slice68;
		// slice68 ^ (slice8 & ~slice68) equals slice68 | slice8, so slice145 here is slice16 |
		// slice32 | slice8 before it is inverted and ANDed with slice24.
		state.slice145 = state.slice68 ^ state.slice145;
		state.slice145 = state.slice24 & ~state.slice145;
		state.slice145 = state.slice160 ^ state.slice145;
		state.slice144 = state.slice145 ^ state.slice144;
		// slice145 is reused once more as slice16 ^ slice32, read by slice160, slice71, slice147
		// and slice69.
		state.slice145 = state.slice16 ^ state.slice32;
		state.slice160 = state.slice8 & state.slice145;
		state.slice160 = state.slice94 ^ state.slice160;
		state.slice79 = state.slice160 ^ state.slice79;
		state.slice79 = state.slice79 & ~state.slice0;
		state.slice79 = state.slice128 ^ state.slice79;
		state.slice71 = state.slice145 ^ state.slice71;
		state.slice135 = state.slice71 ^ state.slice135;
		state.slice147 = state.slice145 ^ state.slice147;
		state.slice147 = state.slice0 | state.slice147;
		state.slice147 = state.slice157 ^ state.slice147;
		state.slice69 = state.slice145 ^ state.slice69;
		state.slice69 = state.slice24 & state.slice69;
		state.slice69 = state.slice70 ^ state.slice69;
		state.slice65 = state.slice69 ^ state.slice65;
		// Further slice37-gated terms for slice115, slice118, slice107 and slice117 follow, each
		// taking an incoming slice before it is reassigned.
		state.slice115 = state.slice37 & state.slice115;
		state.slice115 = state.slice131 ^ state.slice115;
		state.slice75 = state.slice115 ^ state.slice75;
		state.slice118 = state.slice37 & ~state.slice118;
		state.slice118 = state.slice133 ^ state.slice118;
		state.slice118 = state.slice118 | state.slice130;
		state.slice107 = state.slice37 & ~state.slice107;
		state.slice107 = state.slice114 ^ state.slice107;
		state.slice107 = state.slice107 & ~state.slice61;
		state.slice107 = state.slice78 ^ state.slice107;
		// slice22 absorbs slice107; the step pairs that follow each use slice22 to gate an earlier
		// term and fold the result into slice29, slice33, slice51 and slice55.
		state.slice22 = state.slice107 ^ state.slice22;
		// slice111 = slice110 ^ (slice22 & ~slice111): where slice22 is 0 the result is slice110,
		// where it is 1 it is slice110 ^ NOT slice111.
		state.slice111 = state.slice22 & ~state.slice111;
		state.slice111 = state.slice110 ^ state.slice111;
		state.slice29 = state.slice111 ^ state.slice29;
		state.slice89 = state.slice89 & state.slice22;
		state.slice89 = state.slice150 ^ state.slice89;
		state.slice33 = state.slice89 ^ state.slice33;
		state.slice132 = state.slice22 & ~state.slice132;
		state.slice132 = state.slice138 ^ state.slice132;
		state.slice51 = state.slice132 ^ state.slice51;
		state.slice161 = state.slice22 & ~state.slice161;
		state.slice161 = state.slice155 ^ state.slice161;
		state.slice55 = state.slice161 ^ state.slice55;
		state.slice117 = state.slice37 & ~state.slice117;
		state.slice117 = state.slice142 ^ state.slice117;
		state.slice118 = state.slice117 ^ state.slice118;
		state.slice117 = state.slice59 & state.slice118;
		state.slice117 = state.slice75 ^ state.slice117;
		// slice62 absorbs slice117; much of what follows masks or ORs the earlier slice0, slice30
		// and slice54 products with slice62 and then gates them with slice38 and slice46.
		state.slice62 = state.slice117 ^ state.slice62;
		state.slice117 = state.slice163 & ~state.slice62;
		state.slice117 = state.slice66 ^ state.slice117;
		state.slice117 = state.slice38 & ~state.slice117;
		state.slice66 = state.slice120 & ~state.slice62;
		state.slice66 = state.slice136 ^ state.slice66;
		state.slice97 = state.slice97 & ~state.slice62;
		state.slice97 = state.slice91 ^ state.slice97;
		state.slice97 = state.slice38 & ~state.slice97;
		state.slice87 = state.slice87 & ~state.slice62;
		state.slice87 = state.slice120 ^ state.slice87;
		state.slice91 = state.slice62 & ~state.slice119;
		state.slice91 = state.slice121 ^ state.slice91;
		state.slice151 = state.slice151 & ~state.slice62;
		state.slice151 = state.slice30 ^ state.slice151;
		state.slice97 = state.slice151 ^ state.slice97;
		state.slice97 = state.slice46 | state.slice97;
		state.slice151 = state.slice120 & ~state.slice62;
		state.slice151 = state.slice163 ^ state.slice151;
		state.slice151 = state.slice38 & state.slice151;
		state.slice141 = state.slice62 | state.slice141;
		state.slice141 = state.slice77 ^ state.slice141;
		state.slice151 = state.slice141 ^ state.slice151;
		state.slice97 = state.slice151 ^ state.slice97;
		state.slice11 = state.slice97 ^ state.slice11;
		state.slice65 = state.slice65 & ~state.slice62;
		state.slice65 = state.slice154 ^ state.slice65;
		// slice31 absorbs slice65; the next steps tabulate slice31 against slice55.
		state.slice31 = state.slice65 ^ state.slice31;
		state.slice65 = state.slice31 | state.slice55;
		// (slice31 | slice55) & ~slice55 reduces to slice31 & ~slice55, the same value slice77
		// gets a few steps later.
		state.slice97 = state.slice65 & ~state.slice55;
		state.slice151 = state.slice55 & state.slice31;
		// slice55 & ~(slice55 & slice31) reduces to slice55 & ~slice31, equal to slice142 computed
		// just below.
		state.slice141 = state.slice55 & ~state.slice151;
		state.slice77 = state.slice31 & ~state.slice55;
		state.slice136 = state.slice31 ^ state.slice55;
		state.slice142 = state.slice55 & ~state.slice31;
		state.slice96 = state.slice96 & ~state.slice62;
		state.slice96 = state.slice108 ^ state.slice96;
		state.slice108 = state.slice62 | state.slice164;
		state.slice108 = state.slice126 ^ state.slice108;
		state.slice108 = state.slice38 & ~state.slice108;
		state.slice108 = state.slice87 ^ state.slice108;
		state.slice84 = state.slice62 | state.slice84;
		state.slice84 = state.slice135 ^ state.slice84;
		// slice130 is read here with its incoming value; it is not written until the slice113 term
		// much later.
		state.slice84 = state.slice84 ^ state.slice130;
		state.slice135 = state.slice62 & ~state.slice0;
		state.slice135 = state.slice163 ^ state.slice135;
		state.slice135 = state.slice38 & state.slice135;
		state.slice135 = state.slice91 ^ state.slice135;
		state.slice135 = state.slice46 | state.slice135;
		state.slice135 = state.slice108 ^ state.slice135;
		// slice9 finally absorbs the slice135 chain, which combines earlier slice0/slice30
		// products through slice62, slice38 and slice46.
		state.slice9 = state.slice135 ^ state.slice9;
		state.slice159 = state.slice159 & ~state.slice62;
		state.slice159 = state.slice81 ^ state.slice159;
		state.slice159 = state.slice38 & ~state.slice159;
		state.slice159 = state.slice66 ^ state.slice159;
		state.slice106 = state.slice62 | state.slice106;
		state.slice106 = state.slice119 ^ state.slice106;
		state.slice117 = state.slice106 ^ state.slice117;
		state.slice79 = state.slice62 & ~state.slice79;
		state.slice79 = state.slice154 ^ state.slice79;
		state.slice27 = state.slice79 ^ state.slice27;
		state.slice79 = state.slice0 & ~state.slice62;
		state.slice79 = state.slice143 ^ state.slice79;
		state.slice79 = state.slice38 & ~state.slice79;
		state.slice144 = state.slice144 & ~state.slice62;
		state.slice144 = state.slice147 ^ state.slice144;
		// slice41 absorbs slice144; slice144, slice147, slice154, slice119 and slice66 then all
		// get slice33 & slice41, and slice143 gets slice33 & ~slice41.
		state.slice41 = state.slice144 ^ state.slice41;
		state.slice144 = state.slice33 & state.slice41;
		state.slice147 = state.slice33 & state.slice41;
		state.slice143 = state.slice33 & ~state.slice41;
		state.slice154 = state.slice33 & state.slice41;
		state.slice106 = state.slice33 & ~state.slice41;
		// slice41 ^ (slice33 & ~slice41) equals slice41 | slice33; this slice106 is cleared
		// wherever slice3 is 1 once slice3 is updated.
		state.slice106 = state.slice41 ^ state.slice106;
		state.slice119 = state.slice33 & state.slice41;
		state.slice66 = state.slice33 & state.slice41;
		state.slice120 = state.slice62 | state.slice120;
		state.slice120 = state.slice92 ^ state.slice120;
		state.slice79 = state.slice120 ^ state.slice79;
		state.slice79 = state.slice79 & ~state.slice46;
		state.slice79 = state.slice159 ^ state.slice79;
		// slice61 absorbs slice79, and slice79 is reused as slice61 ^ slice31, which is cleared
		// wherever slice23 is 1 once slice23 is updated.
		state.slice61 = state.slice79 ^ state.slice61;
		state.slice79 = state.slice61 ^ state.slice31;
		state.slice121 = state.slice62 | state.slice121;
		state.slice121 = state.slice164 ^ state.slice121;
		state.slice121 = state.slice38 & ~state.slice121;
		state.slice121 = state.slice96 ^ state.slice121;
		state.slice121 = state.slice46 | state.slice121;
		state.slice121 = state.slice117 ^ state.slice121;
		// The slice121 term is XORed with slice59 and kept in slice121 rather than folded
		// elsewhere; later slice43 terms read it as an AND mask.
		state.slice121 = state.slice121 ^ state.slice59;
		state.slice118 = state.slice118 | state.slice59;
		state.slice118 = state.slice75 ^ state.slice118;
		// slice52 absorbs slice118; the steps that follow build terms from slice28, slice36,
		// slice44 and slice52, ANDed with slice6 and combined with slice60.
		state.slice52 = state.slice118 ^ state.slice52;
		state.slice118 = state.slice28 | state.slice52;
		state.slice118 = state.slice36 & ~state.slice118;
		state.slice118 = state.slice52 ^ state.slice118;
		state.slice75 = state.slice52 & ~state.slice28;
		// slice52 & ~(slice52 & ~slice28) reduces to slice52 & slice28.
		state.slice117 = state.slice52 & ~state.slice75;
		state.slice96 = state.slice44 | state.slice117;
		state.slice164 = state.slice36 & state.slice75;
		state.slice164 = state.slice75 ^ state.slice164;
		state.slice152 = state.slice75 ^ state.slice152;
		state.slice152 = state.slice152 & ~state.slice44;
		state.slice152 = state.slice123 ^ state.slice152;
		state.slice152 = state.slice6 & state.slice152;
		state.slice159 = state.slice36 & state.slice75;
		state.slice129 = state.slice75 ^ state.slice129;
		state.slice152 = state.slice129 ^ state.slice152;
		state.slice152 = state.slice152 & ~state.slice60;
		state.slice129 = state.slice36 & ~state.slice52;
		state.slice102 = state.slice52 ^ state.slice102;
		state.slice102 = state.slice102 & ~state.slice44;
		// slice102 = slice52 ^ ((slice52 ^ slice102) & ~slice44): where slice44 is 1 it is
		// slice52, and where it is 0 it is the incoming slice102; the result is then ANDed with
		// slice6, XORed with slice118 and forced to 1 where slice60 is 1.
		state.slice102 = state.slice52 ^ state.slice102;
		state.slice102 = state.slice6 & state.slice102;
		state.slice102 = state.slice118 ^ state.slice102;
		state.slice102 = state.slice60 | state.slice102;
		state.slice118 = state.slice52 & ~state.slice44;
		state.slice118 = state.slice164 ^ state.slice118;
		state.slice118 = state.slice6 & state.slice118;
		state.slice118 = state.slice112 ^ state.slice118;
		state.slice118 = state.slice60 | state.slice118;
		state.slice112 = state.slice28 & ~state.slice52;
		state.slice120 = state.slice36 & ~state.slice112;
		state.slice120 = state.slice52 ^ state.slice120;
		state.slice120 = state.slice44 | state.slice120;
		state.slice120 = state.slice159 ^ state.slice120;
		state.slice120 = state.slice6 & state.slice120;
		state.slice159 = state.slice36 & ~state.slice112;
		state.slice159 = state.slice159 & ~state.slice44;
		state.slice92 = state.slice112 & ~state.slice44;
		state.slice112 = state.slice36 & state.slice112;
		state.slice112 = state.slice28 ^ state.slice112;
		state.slice112 = state.slice112 & state.slice44;
		state.slice112 = state.slice6 & ~state.slice112;
		state.slice81 = state.slice28 & state.slice52;
		state.slice135 = state.slice36 & state.slice81;
		state.slice135 = state.slice52 ^ state.slice135;
		state.slice135 = state.slice135 & ~state.slice44;
		state.slice135 = state.slice164 ^ state.slice135;
		state.slice135 = state.slice6 & ~state.slice135;
		state.slice81 = state.slice81 ^ state.slice36;
		state.slice81 = state.slice81 & state.slice44;
		state.slice81 = state.slice123 ^ state.slice81;
		state.slice81 = state.slice6 & state.slice81;
		state.slice123 = state.slice28 ^ state.slice52;
		state.slice164 = state.slice36 & ~state.slice123;
		state.slice164 = state.slice117 ^ state.slice164;
		state.slice96 = state.slice164 ^ state.slice96;
		state.slice81 = state.slice96 ^ state.slice81;
		state.slice96 = state.slice123 ^ state.slice36;
		state.slice164 = state.slice96 ^ state.slice44;
		state.slice112 = state.slice164 ^ state.slice112;
		state.slice102 = state.slice112 ^ state.slice102;
		// slice3 absorbs slice102; slice106 is then cleared wherever slice3 is 1 and slice102
		// becomes slice3 & slice33.
		state.slice3 = state.slice102 ^ state.slice3;
		state.slice106 = state.slice106 & ~state.slice3;
		state.slice102 = state.slice3 & state.slice33;
		state.slice129 = state.slice123 ^ state.slice129;
		state.slice159 = state.slice129 ^ state.slice159;
		state.slice135 = state.slice159 ^ state.slice135;
		state.slice118 = state.slice135 ^ state.slice118;
		// slice5 absorbs slice118; in the next steps slice159 and slice129 both reduce to slice5 &
		// ~slice51, and slice164 to slice51 & ~slice5.
		state.slice5 = state.slice118 ^ state.slice5;
		state.slice118 = state.slice5 ^ state.slice51;
		state.slice135 = state.slice5 | state.slice51;
		state.slice159 = state.slice135 & ~state.slice51;
		state.slice129 = state.slice5 & ~state.slice51;
		state.slice112 = state.slice51 & state.slice5;
		state.slice164 = state.slice51 & ~state.slice112;
		state.slice117 = state.slice36 & state.slice123;
		state.slice117 = state.slice75 ^ state.slice117;
		state.slice92 = state.slice117 ^ state.slice92;
		state.slice117 = state.slice6 & state.slice92;
		state.slice117 = state.slice92 ^ state.slice117;
		state.slice117 = state.slice60 | state.slice117;
		state.slice117 = state.slice81 ^ state.slice117;
		// slice23 absorbs slice117, and slice79, still slice61 ^ slice31, is cleared wherever the
		// new slice23 is 1.
		state.slice23 = state.slice117 ^ state.slice23;
		state.slice79 = state.slice79 & ~state.slice23;
		state.slice117 = state.slice36 & ~state.slice123;
		state.slice117 = state.slice123 ^ state.slice117;
		state.slice117 = state.slice44 | state.slice117;
		state.slice117 = state.slice96 ^ state.slice117;
		state.slice120 = state.slice117 ^ state.slice120;
		state.slice152 = state.slice120 ^ state.slice152;
		// slice17 absorbs slice152, which at this point collects the slice117, slice120 and
		// slice152 terms built from slice52 above.
		state.slice17 = state.slice152 ^ state.slice17;
		state.slice127 = state.slice37 & ~state.slice127;
		state.slice127 = state.slice82 ^ state.slice127;
		state.slice125 = state.slice127 ^ state.slice125;
		// slice4 absorbs slice125; the steps that follow build products of slice4 with slice26 and
		// slice42, mostly combined through slice58 and slice12.
		state.slice4 = state.slice125 ^ state.slice4;
		state.slice149 = state.slice4 | state.slice149;
		state.slice149 = state.slice153 ^ state.slice149;
		state.slice149 = state.slice12 & ~state.slice149;
		state.slice153 = state.slice26 & state.slice4;
		// slice4 & ~(slice26 & slice4) reduces to slice4 & ~slice26.
		state.slice125 = state.slice4 & ~state.slice153;
		state.slice127 = state.slice42 | state.slice125;
		state.slice127 = state.slice153 ^ state.slice127;
		state.slice82 = state.slice58 | state.slice127;
		state.slice152 = state.slice58 | state.slice125;
		// slice73 still holds slice42 | slice26 from near the top; XORed with slice125 it gives
		// the value later folded into slice103.
		state.slice73 = state.slice125 ^ state.slice73;
		state.slice125 = state.slice125 ^ state.slice42;
		state.slice120 = state.slice42 | state.slice153;
		state.slice120 = state.slice4 ^ state.slice120;
		state.slice99 = state.slice153 ^ state.slice99;
		state.slice99 = state.slice58 | state.slice99;
		state.slice99 = state.slice120 ^ state.slice99;
		state.slice120 = state.slice42 | state.slice153;
		// slice153 ^ (slice42 | slice153) reduces to slice42 & ~slice153, which is then forced to
		// 1 wherever slice58 is 1.
		state.slice120 = state.slice153 ^ state.slice120;
		state.slice120 = state.slice58 | state.slice120;
		state.slice117 = state.slice42 | state.slice153;
		// The incoming slice101 is used twice: ANDed with slice4 here and ANDed with NOT slice4 a
		// few steps on, so the two uses split its bits by slice4.
		state.slice96 = state.slice101 & state.slice4;
		state.slice96 = state.slice158 ^ state.slice96;
		state.slice96 = state.slice12 & ~state.slice96;
		state.slice123 = state.slice4 & ~state.slice42;
		state.slice81 = state.slice58 | state.slice123;
		state.slice81 = state.slice125 ^ state.slice81;
		state.slice101 = state.slice101 & ~state.slice4;
		state.slice101 = state.slice137 ^ state.slice101;
		state.slice149 = state.slice101 ^ state.slice149;
		// slice116 is read here just before it is reused for slice26 & ~slice4.
		state.slice158 = state.slice4 | state.slice158;
		state.slice158 = state.slice116 ^ state.slice158;
		state.slice116 = state.slice26 & ~state.slice4;
		state.slice103 = state.slice4 | state.slice103;
		state.slice103 = state.slice146 ^ state.slice103;
		state.slice96 = state.slice103 ^ state.slice96;
		state.slice134 = state.slice134 & state.slice4;
		state.slice134 = state.slice137 ^ state.slice134;
		state.slice137 = state.slice26 ^ state.slice4;
		state.slice117 = state.slice137 ^ state.slice117;
		state.slice117 = state.slice117 & ~state.slice58;
		state.slice103 = state.slice137 & ~state.slice42;
		state.slice101 = state.slice42 | state.slice137;
		state.slice101 = state.slice116 ^ state.slice101;
		state.slice72 = state.slice101 ^ state.slice72;
		state.slice101 = state.slice137 & ~state.slice42;
		state.slice101 = state.slice26 ^ state.slice101;
		// slice98 keeps its incoming bits only where slice4 is 0, is XORed with slice146, gated by
		// slice12 and XORed with the slice158 term built above.
		state.slice98 = state.slice98 & ~state.slice4;
		state.slice98 = state.slice146 ^ state.slice98;
		state.slice98 = state.slice12 & state.slice98;
		state.slice98 = state.slice158 ^ state.slice98;
		state.slice158 = state.slice58 & ~state.slice98;
		state.slice158 = state.slice149 ^ state.slice158;
		// slice63 absorbs slice158; the same slice98 term is then cleared where slice58 is 1,
		// XORed with slice149 and folded into slice53.
		state.slice63 = state.slice158 ^ state.slice63;
		state.slice98 = state.slice98 & ~state.slice58;
		state.slice98 = state.slice149 ^ state.slice98;
		state.slice53 = state.slice98 ^ state.slice53;
		// slice98, slice149 and slice158 all get slice53 | slice29; slice158 is then reduced to
		// slice53 & ~slice29 by the XOR with slice29.
		state.slice98 = state.slice53 | state.slice29;
		state.slice149 = state.slice53 | state.slice29;
		state.slice158 = state.slice53 | state.slice29;
		state.slice158 = state.slice29 ^ state.slice158;
		state.slice146 = state.slice29 ^ state.slice53;
		// slice162 is read here before it is reused as slice3 & slice35.
		state.slice100 = state.slice100 & ~state.slice4;
		state.slice100 = state.slice162 ^ state.slice100;
		state.slice100 = state.slice12 & state.slice100;
		state.slice100 = state.slice134 ^ state.slice100;
		state.slice134 = state.slice58 | state.slice100;
		state.slice134 = state.slice96 ^ state.slice134;
		// slice35 absorbs slice134; the steps that follow tabulate slice35 against slice3, some of
		// them ANDed with slice11.
		state.slice35 = state.slice134 ^ state.slice35;
		state.slice134 = state.slice3 & ~state.slice35;
		// slice3 & ~(slice3 & ~slice35) reduces to slice3 & slice35, the same as slice116 on the
		// next step.
		state.slice162 = state.slice3 & ~state.slice134;
		state.slice116 = state.slice35 & state.slice3;
		state.slice125 = state.slice35 & ~state.slice3;
		state.slice92 = state.slice3 | state.slice125;
		state.slice75 = state.slice125 & state.slice11;
		state.slice108 = state.slice125 & state.slice11;
		state.slice91 = state.slice35 ^ state.slice3;
		state.slice163 = state.slice35 | state.slice3;
		state.slice87 = state.slice11 & ~state.slice163;
		state.slice126 = state.slice11 & ~state.slice163;
		state.slice161 = state.slice163 & state.slice11;
		state.slice100 = state.slice100 & state.slice58;
		state.slice100 = state.slice96 ^ state.slice100;
		state.slice49 = state.slice100 ^ state.slice49;
		state.slice100 = state.slice4 & ~state.slice42;
		state.slice100 = state.slice137 ^ state.slice100;
		state.slice120 = state.slice100 ^ state.slice120;
		state.slice100 = state.slice4 & ~state.slice26;
		state.slice96 = state.slice100 & ~state.slice42;
		state.slice96 = state.slice153 ^ state.slice96;
		state.slice155 = state.slice100 & ~state.slice42;
		state.slice155 = state.slice100 ^ state.slice155;
		state.slice117 = state.slice155 ^ state.slice117;
		state.slice100 = state.slice100 & ~state.slice42;
		state.slice100 = state.slice137 ^ state.slice100;
		state.slice82 = state.slice100 ^ state.slice82;
		state.slice100 = state.slice4 & ~state.slice42;
		state.slice100 = state.slice153 ^ state.slice100;
		state.slice100 = state.slice100 & ~state.slice58;
		// slice153 switches from slice26 & slice4 to slice4 | slice26; the older value was last
		// read just above.
		state.slice153 = state.slice4 | state.slice26;
		state.slice100 = state.slice153 ^ state.slice100;
		state.slice137 = state.slice153 & ~state.slice42;
		// slice153 ^ (slice153 & ~slice42) reduces to slice153 & slice42.
		state.slice137 = state.slice153 ^ state.slice137;
		state.slice137 = state.slice58 & state.slice137;
		state.slice137 = state.slice123 ^ state.slice137;
		state.slice123 = state.slice42 | state.slice153;
		// slice153 ^ (slice42 | slice153) reduces to slice42 & ~slice153.
		state.slice123 = state.slice153 ^ state.slice123;
		state.slice155 = state.slice58 | state.slice123;
		state.slice155 = state.slice127 ^ state.slice155;
		state.slice152 = state.slice123 ^ state.slice152;
		state.slice127 = state.slice123 & state.slice58;
		state.slice132 = state.slice153 & ~state.slice4;
		state.slice85 = state.slice132 ^ state.slice85;
		state.slice127 = state.slice132 ^ state.slice127;
		state.slice132 = state.slice58 | state.slice132;
		state.slice132 = state.slice123 ^ state.slice132;
		state.slice103 = state.slice153 ^ state.slice103;
		state.slice103 = state.slice58 | state.slice103;
		state.slice103 = state.slice73 ^ state.slice103;
		state.slice93 = state.slice37 & ~state.slice93;
		state.slice93 = state.slice88 ^ state.slice93;
		state.slice74 = state.slice93 ^ state.slice74;
		// slice2 absorbs slice74; the steps that follow tabulate slice2 against slice24, slice40,
		// slice32 and slice26.
		state.slice2 = state.slice74 ^ state.slice2;
		state.slice74 = state.slice26 & ~state.slice2;
		// slice2 ^ (slice26 & ~slice2) reduces to slice2 | slice26.
		state.slice74 = state.slice2 ^ state.slice74;
		state.slice93 = state.slice2 & ~state.slice40;
		state.slice88 = state.slice2 ^ state.slice40;
		// slice73 becomes slice2 & ~slice24, the seed for slice153, and is reassigned to slice2 &
		// ~slice10 two steps later.
		state.slice73 = state.slice2 & ~state.slice24;
		state.slice153 = state.slice73 & ~state.slice40;
		state.slice122 = state.slice73 ^ state.slice122;
		state.slice122 = state.slice32 & ~state.slice122;
		state.slice73 = state.slice2 & ~state.slice10;
		state.slice123 = state.slice40 | state.slice2;
		state.slice138 = state.slice24 & state.slice2;
		state.slice89 = state.slice138 & ~state.slice40;
		state.slice153 = state.slice138 ^ state.slice153;
		state.slice153 = state.slice32 | state.slice153;
		state.slice123 = state.slice138 ^ state.slice123;
		state.slice123 = state.slice123 ^ state.slice32;
		state.slice150 = state.slice2 & ~state.slice138;
		state.slice111 = state.slice40 | state.slice150;
		state.slice110 = state.slice111 & ~state.slice32;
		state.slice111 = state.slice111 | state.slice32;
		state.slice93 = state.slice150 ^ state.slice93;
		state.slice107 = state.slice138 & ~state.slice32;
		state.slice78 = state.slice2 & ~state.slice32;
		// slice114 starts as slice24 & ~slice2 and then becomes slice24 | slice2 and slice40 |
		// slice24 | slice2, each form read by the steps right after it.
		state.slice114 = state.slice24 & ~state.slice2;
		state.slice115 = state.slice114 & ~state.slice40;
		state.slice131 = state.slice114 & ~state.slice40;
		state.slice131 = state.slice2 ^ state.slice131;
		state.slice131 = state.slice32 & state.slice131;
		state.slice131 = state.slice150 ^ state.slice131;
		state.slice95 = state.slice114 ^ state.slice95;
		state.slice95 = state.slice95 & ~state.slice32;
		state.slice114 = state.slice24 | state.slice2;
		state.slice115 = state.slice114 ^ state.slice115;
		state.slice78 = state.slice115 ^ state.slice78;
		state.slice115 = state.slice40 | state.slice114;
		state.slice115 = state.slice138 ^ state.slice115;
		state.slice115 = state.slice115 | state.slice32;
		state.slice115 = state.slice114 ^ state.slice115;
		state.slice114 = state.slice40 | state.slice114;
		state.slice122 = state.slice114 ^ state.slice122;
		state.slice107 = state.slice114 ^ state.slice107;
		state.slice114 = state.slice114 | state.slice32;
		state.slice138 = state.slice2 & ~state.slice40;
		state.slice69 = state.slice138 & ~state.slice32;
		state.slice69 = state.slice88 ^ state.slice69;
		// slice88 becomes slice24 ^ slice2, read by slice70, slice145, slice13, slice67 and
		// slice89, and is then XORed with slice40 for slice110.
		state.slice88 = state.slice24 ^ state.slice2;
		state.slice70 = state.slice40 | state.slice88;
		state.slice70 = state.slice70 | state.slice32;
		state.slice145 = state.slice40 | state.slice88;
		state.slice145 = state.slice2 ^ state.slice145;
		state.slice70 = state.slice145 ^ state.slice70;
		state.slice13 = state.slice88 ^ state.slice13;
		state.slice114 = state.slice13 ^ state.slice114;
		state.slice13 = state.slice88 & ~state.slice40;
		state.slice13 = state.slice32 & state.slice13;
		state.slice13 = state.slice138 ^ state.slice13;
		state.slice67 = state.slice88 ^ state.slice67;
		state.slice95 = state.slice67 ^ state.slice95;
		state.slice89 = state.slice88 ^ state.slice89;
		state.slice153 = state.slice89 ^ state.slice153;
		state.slice88 = state.slice88 ^ state.slice40;
		state.slice110 = state.slice88 ^ state.slice110;
		// Here slice37 gates through NOT: where slice37 is 1 the result is slice133, and where it
		// is 0 it is slice113 ^ slice133.
		state.slice113 = state.slice113 & ~state.slice37;
		state.slice113 = state.slice133 ^ state.slice113;
		// First write to slice130 in the circuit, so every slice130 read above saw its incoming
		// value.
		state.slice130 = state.slice113 & ~state.slice130;
		state.slice130 = state.slice140 ^ state.slice130;
		state.slice140 = state.slice59 & state.slice130;
		state.slice140 = state.slice18 ^ state.slice140;
		// slice34 absorbs slice140; the steps that follow build products of slice34, slice2,
		// slice26 and slice10, gated by slice86, slice50 and slice105.
		state.slice34 = state.slice140 ^ state.slice34;
		state.slice103 = state.slice34 | state.slice103;
		state.slice103 = state.slice85 ^ state.slice103;
		state.slice132 = state.slice132 & ~state.slice34;
		state.slice132 = state.slice127 ^ state.slice132;
		state.slice132 = state.slice50 & ~state.slice132;
		state.slice127 = state.slice26 & state.slice34;
		state.slice85 = state.slice127 & ~state.slice10;
		state.slice140 = state.slice34 | state.slice2;
		state.slice113 = state.slice140 | state.slice10;
		// (slice34 | slice2) & ~slice2 reduces to slice34 & ~slice2; slice88, slice89 and slice133
		// then all take slice26 AND NOT that value.
		state.slice133 = state.slice140 & ~state.slice2;
		state.slice88 = state.slice26 & ~state.slice133;
		state.slice89 = state.slice26 & ~state.slice133;
		state.slice133 = state.slice26 & ~state.slice133;
		state.slice133 = state.slice2 ^ state.slice133;
		state.slice133 = state.slice133 & ~state.slice10;
		state.slice67 = state.slice26 & ~state.slice140;
		state.slice67 = state.slice10 | state.slice67;
		state.slice138 = state.slice2 & state.slice34;
		state.slice89 = state.slice138 ^ state.slice89;
		state.slice145 = state.slice89 & ~state.slice10;
		state.slice157 = state.slice2 & ~state.slice138;
		state.slice71 = state.slice26 & state.slice138;
		// slice138 ^ (slice26 & slice138) reduces to slice138 & ~slice26, with slice138 equal to
		// slice2 & slice34.
		state.slice71 = state.slice138 ^ state.slice71;
		state.slice113 = state.slice71 ^ state.slice113;
		state.slice152 = state.slice152 & ~state.slice34;
		state.slice152 = state.slice81 ^ state.slice152;
		state.slice152 = state.slice50 & ~state.slice152;
		state.slice152 = state.slice103 ^ state.slice152;
		// slice47 absorbs slice152; slice65 still holds slice31 | slice55, so the next step gives
		// slice47 & (slice31 | slice55).
		state.slice47 = state.slice152 ^ state.slice47;
		state.slice152 = state.slice47 & state.slice65;
		state.slice101 = state.slice101 & ~state.slice34;
		state.slice101 = state.slice137 ^ state.slice101;
		state.slice101 = state.slice50 & ~state.slice101;
		state.slice137 = state.slice34 & ~state.slice2;
		state.slice103 = state.slice26 & state.slice137;
		state.slice103 = state.slice138 ^ state.slice103;
		state.slice85 = state.slice103 ^ state.slice85;
		// The term is kept where slice86 is 1, XORed with slice113 and then cleared wherever
		// slice105 is 1.
		state.slice85 = state.slice86 & state.slice85;
		state.slice85 = state.slice113 ^ state.slice85;
		state.slice85 = state.slice85 & ~state.slice105;
		state.slice103 = state.slice86 & state.slice103;
		state.slice113 = state.slice26 & state.slice137;
		state.slice113 = state.slice140 ^ state.slice113;
		state.slice113 = state.slice113 | state.slice10;
		state.slice113 = state.slice74 ^ state.slice113;
		state.slice113 = state.slice86 & ~state.slice113;
		state.slice96 = state.slice34 | state.slice96;
		state.slice96 = state.slice120 ^ state.slice96;
		state.slice101 = state.slice96 ^ state.slice101;
		// slice21 absorbs slice101; slice96 and slice101 then both get slice29 & ~(slice5 ^
		// slice21), and slice120 reduces to slice5 | slice21.
		state.slice21 = state.slice101 ^ state.slice21;
		state.slice101 = state.slice5 ^ state.slice21;
		state.slice96 = state.slice29 & ~state.slice101;
		state.slice101 = state.slice29 & ~state.slice101;
		state.slice120 = state.slice21 & ~state.slice5;
		state.slice120 = state.slice5 ^ state.slice120;
		state.slice74 = state.slice26 & ~state.slice34;
		state.slice74 = state.slice138 ^ state.slice74;
		state.slice145 = state.slice74 ^ state.slice145;
		state.slice145 = state.slice86 & ~state.slice145;
		state.slice74 = state.slice26 & ~state.slice34;
		state.slice74 = state.slice2 ^ state.slice74;
		state.slice74 = state.slice74 & ~state.slice10;
		state.slice74 = state.slice89 ^ state.slice74;
		state.slice74 = state.slice86 & state.slice74;
		state.slice89 = state.slice2 & ~state.slice34;
		state.slice138 = state.slice26 & state.slice89;
		state.slice138 = state.slice34 ^ state.slice138;
		state.slice138 = state.slice138 | state.slice10;
		state.slice140 = state.slice89 ^ state.slice26;
		state.slice81 = state.slice10 & state.slice140;
		state.slice81 = state.slice127 ^ state.slice81;
		state.slice81 = state.slice86 & state.slice81;
		state.slice127 = state.slice140 & ~state.slice10;
		state.slice73 = state.slice140 ^ state.slice73;
		state.slice74 = state.slice73 ^ state.slice74;
		state.slice74 = state.slice74 & ~state.slice105;
		state.slice89 = state.slice26 & state.slice89;
		state.slice138 = state.slice89 ^ state.slice138;
		state.slice138 = state.slice86 & state.slice138;
		// slice89 becomes slice34 ^ slice2 and is not written again until the closing steps.
		state.slice89 = state.slice34 ^ state.slice2;
		state.slice73 = state.slice26 & ~state.slice89;
		state.slice73 = state.slice137 ^ state.slice73;
		state.slice73 = state.slice10 & state.slice73;
		state.slice73 = state.slice71 ^ state.slice73;
		state.slice73 = state.slice86 & ~state.slice73;
		state.slice127 = state.slice89 ^ state.slice127;
		state.slice81 = state.slice127 ^ state.slice81;
		state.slice81 = state.slice81 | state.slice105;
		state.slice127 = state.slice89 ^ state.slice10;
		state.slice145 = state.slice127 ^ state.slice145;
		state.slice74 = state.slice145 ^ state.slice74;
		// slice39 absorbs slice74; the steps that follow tabulate the new slice39 against slice31,
		// slice61, slice47, slice63 and slice23.
		state.slice39 = state.slice74 ^ state.slice39;
		// slice74 becomes (slice39 | slice31) & ~slice47, using the slice39 and slice47 just
		// updated.
		state.slice74 = state.slice39 | state.slice31;
		state.slice74 = state.slice74 & ~state.slice47;
		state.slice145 = state.slice31 & ~state.slice39;
		state.slice152 = state.slice145 ^ state.slice152;
		state.slice152 = state.slice63 & ~state.slice152;
		state.slice145 = state.slice39 | state.slice31;
		state.slice145 = state.slice65 ^ state.slice145;
		state.slice127 = state.slice145 & state.slice47;
		state.slice145 = state.slice145 & state.slice47;
		state.slice71 = state.slice39 | state.slice31;
		state.slice71 = state.slice151 ^ state.slice71;
		state.slice137 = state.slice47 & ~state.slice71;
		state.slice136 = state.slice39 | state.slice136;
		state.slice136 = state.slice31 ^ state.slice136;
		state.slice128 = state.slice61 & ~state.slice39;
		// slice61 ^ (slice61 & ~slice39) reduces to slice61 & slice39.
		state.slice128 = state.slice61 ^ state.slice128;
		state.slice160 = state.slice128 & ~state.slice31;
		state.slice94 = state.slice128 & ~state.slice23;
		state.slice68 = state.slice65 & ~state.slice39;
		state.slice68 = state.slice97 ^ state.slice68;
		state.slice145 = state.slice68 ^ state.slice145;
		state.slice145 = state.slice63 & ~state.slice145;
		state.slice68 = state.slice39 | state.slice61;
		// slice61 ^ (slice39 | slice61) reduces to slice39 & ~slice61; slice76 and slice68 then
		// both get that value ANDed with slice31.
		state.slice68 = state.slice61 ^ state.slice68;
		state.slice76 = state.slice68 & state.slice31;
		state.slice68 = state.slice68 & state.slice31;
		state.slice64 = state.slice39 | state.slice141;
		state.slice80 = state.slice47 | state.slice64;
		state.slice80 = state.slice71 ^ state.slice80;
		state.slice152 = state.slice80 ^ state.slice152;
		state.slice127 = state.slice64 ^ state.slice127;
		state.slice127 = state.slice63 & ~state.slice127;
		state.slice141 = state.slice39 | state.slice141;
		state.slice141 = state.slice65 ^ state.slice141;
		state.slice137 = state.slice141 ^ state.slice137;
		state.slice64 = state.slice31 & ~state.slice39;
		state.slice64 = state.slice142 ^ state.slice64;
		state.slice64 = state.slice64 & ~state.slice47;
		state.slice64 = state.slice141 ^ state.slice64;
		state.slice64 = state.slice63 & state.slice64;
		state.slice80 = state.slice77 & ~state.slice39;
		state.slice80 = state.slice55 ^ state.slice80;
		state.slice74 = state.slice80 ^ state.slice74;
		state.slice145 = state.slice74 ^ state.slice145;
		state.slice74 = state.slice77 & ~state.slice39;
		state.slice71 = state.slice39 | state.slice61;
		state.slice71 = state.slice31 & ~state.slice71;
		state.slice71 = state.slice23 | state.slice71;
		state.slice124 = state.slice39 | state.slice65;
		state.slice56 = state.slice39 | state.slice97;
		state.slice56 = state.slice151 ^ state.slice56;
		state.slice56 = state.slice47 & ~state.slice56;
		state.slice56 = state.slice124 ^ state.slice56;
		state.slice64 = state.slice56 ^ state.slice64;
		state.slice65 = state.slice65 ^ state.slice39;
		state.slice65 = state.slice65 & state.slice47;
		state.slice56 = state.slice39 | state.slice97;
		// slice97 ^ (slice39 | slice97) reduces to slice39 & ~slice97.
		state.slice56 = state.slice97 ^ state.slice56;
		state.slice65 = state.slice56 ^ state.slice65;
		state.slice65 = state.slice63 & state.slice65;
		state.slice124 = state.slice56 & ~state.slice47;
		state.slice124 = state.slice141 ^ state.slice124;
		state.slice127 = state.slice124 ^ state.slice127;
		state.slice77 = state.slice77 & ~state.slice39;
		state.slice77 = state.slice151 ^ state.slice77;
		state.slice151 = state.slice47 & ~state.slice77;
		state.slice151 = state.slice136 ^ state.slice151;
		state.slice136 = state.slice39 | state.slice55;
		state.slice136 = state.slice47 & ~state.slice136;
		state.slice136 = state.slice80 ^ state.slice136;
		state.slice65 = state.slice136 ^ state.slice65;
		state.slice136 = state.slice39 | state.slice61;
		state.slice80 = state.slice47 & ~state.slice39;
		state.slice80 = state.slice74 ^ state.slice80;
		state.slice80 = state.slice63 & ~state.slice80;
		state.slice80 = state.slice151 ^ state.slice80;
		state.slice151 = state.slice61 ^ state.slice39;
		state.slice160 = state.slice151 ^ state.slice160;
		state.slice160 = state.slice23 | state.slice160;
		state.slice97 = state.slice97 ^ state.slice39;
		state.slice97 = state.slice97 & state.slice47;
		state.slice97 = state.slice56 ^ state.slice97;
		state.slice97 = state.slice63 & ~state.slice97;
		state.slice97 = state.slice137 ^ state.slice97;
		state.slice137 = state.slice142 ^ state.slice39;
		state.slice137 = state.slice47 & ~state.slice137;
		state.slice137 = state.slice77 ^ state.slice137;
		state.slice137 = state.slice63 & state.slice137;
		state.slice142 = state.slice142 & ~state.slice39;
		state.slice142 = state.slice31 ^ state.slice142;
		state.slice142 = state.slice47 & ~state.slice142;
		state.slice137 = state.slice142 ^ state.slice137;
		state.slice142 = state.slice61 & ~state.slice39;
		state.slice142 = state.slice31 | state.slice142;
		state.slice142 = state.slice151 ^ state.slice142;
		state.slice142 = state.slice23 | state.slice142;
		state.slice88 = state.slice89 ^ state.slice88;
		state.slice67 = state.slice88 ^ state.slice67;
		state.slice113 = state.slice67 ^ state.slice113;
		state.slice67 = state.slice10 & state.slice89;
		state.slice67 = state.slice140 ^ state.slice67;
		state.slice138 = state.slice67 ^ state.slice138;
		state.slice81 = state.slice138 ^ state.slice81;
		// slice43 absorbs slice81; the steps that follow combine slice43 with slice5, slice51,
		// slice112, slice118 and slice135, gated by slice121, slice35 and slice27.
		state.slice43 = state.slice81 ^ state.slice43;
		// slice81 and slice138 both get slice135 & ~slice43; only slice138 is XORed with slice159
		// straight away.
		state.slice81 = state.slice135 & ~state.slice43;
		state.slice138 = state.slice135 & ~state.slice43;
		state.slice138 = state.slice159 ^ state.slice138;
		state.slice67 = state.slice121 & state.slice138;
		state.slice140 = state.slice112 & ~state.slice43;
		state.slice140 = state.slice121 & state.slice140;
		state.slice88 = state.slice129 & ~state.slice43;
		state.slice88 = state.slice164 ^ state.slice88;
		state.slice88 = state.slice35 & ~state.slice88;
		state.slice77 = state.slice43 | state.slice5;
		state.slice77 = state.slice51 ^ state.slice77;
		state.slice77 = state.slice121 & state.slice77;
		state.slice56 = state.slice5 & ~state.slice43;
		state.slice56 = state.slice51 ^ state.slice56;
		state.slice74 = state.slice5 & ~state.slice43;
		state.slice74 = state.slice135 ^ state.slice74;
		state.slice74 = state.slice121 & state.slice74;
		state.slice124 = state.slice5 & ~state.slice43;
		state.slice124 = state.slice159 ^ state.slice124;
		state.slice74 = state.slice124 ^ state.slice74;
		state.slice74 = state.slice35 & ~state.slice74;
		// slice141 becomes slice121 & ~(slice43 | slice112).
		state.slice124 = state.slice43 | state.slice112;
		state.slice141 = state.slice121 & ~state.slice124;
		state.slice104 = state.slice129 ^ state.slice43;
		state.slice140 = state.slice104 ^ state.slice140;
		state.slice104 = state.slice135 & ~state.slice43;
		state.slice104 = state.slice5 ^ state.slice104;
		state.slice104 = state.slice104 | state.slice121;
		state.slice104 = state.slice56 ^ state.slice104;
		state.slice139 = state.slice118 ^ state.slice43;
		state.slice139 = state.slice121 & state.slice139;
		state.slice139 = state.slice81 ^ state.slice139;
		state.slice139 = state.slice35 & ~state.slice139;
		state.slice139 = state.slice104 ^ state.slice139;
		state.slice104 = state.slice43 | state.slice118;
		state.slice104 = state.slice121 & state.slice104;
		state.slice104 = state.slice138 ^ state.slice104;
		state.slice88 = state.slice104 ^ state.slice88;
		state.slice104 = state.slice5 & ~state.slice43;
		state.slice104 = state.slice118 ^ state.slice104;
		state.slice104 = state.slice121 & ~state.slice104;
		state.slice129 = state.slice129 & ~state.slice43;
		state.slice129 = state.slice135 ^ state.slice129;
		state.slice135 = state.slice43 | state.slice5;
		state.slice135 = state.slice112 ^ state.slice135;
		state.slice135 = state.slice135 | state.slice121;
		state.slice135 = state.slice124 ^ state.slice135;
		state.slice135 = state.slice35 & state.slice135;
		state.slice135 = state.slice140 ^ state.slice135;
		// The slice135 chain is inverted and kept only where slice27 is 1.
		state.slice135 = state.slice27 & ~state.slice135;
		state.slice159 = state.slice43 | state.slice159;
		state.slice159 = state.slice112 ^ state.slice159;
		state.slice67 = state.slice159 ^ state.slice67;
		state.slice159 = state.slice164 ^ state.slice43;
		state.slice140 = state.slice121 & state.slice159;
		state.slice140 = state.slice56 ^ state.slice140;
		state.slice56 = state.slice159 ^ state.slice121;
		state.slice74 = state.slice56 ^ state.slice74;
		state.slice135 = state.slice74 ^ state.slice135;
		// The result is XORed with slice86 but left in slice135 instead of being folded into
		// another slice.
		state.slice135 = state.slice135 ^ state.slice86;
		state.slice159 = state.slice121 & ~state.slice159;
		state.slice159 = state.slice129 ^ state.slice159;
		state.slice159 = state.slice35 & state.slice159;
		state.slice159 = state.slice164 ^ state.slice159;
		state.slice159 = state.slice27 & ~state.slice159;
		state.slice164 = state.slice5 & ~state.slice43;
		// slice5 ^ (slice5 & ~slice43) reduces to slice5 & slice43.
		state.slice164 = state.slice5 ^ state.slice164;
		state.slice104 = state.slice164 ^ state.slice104;
		state.slice104 = state.slice35 & ~state.slice104;
		state.slice104 = state.slice67 ^ state.slice104;
		state.slice159 = state.slice104 ^ state.slice159;
		// slice46 absorbs slice159, after its incoming value gated the slice62 terms above.
		state.slice46 = state.slice159 ^ state.slice46;
		state.slice159 = state.slice43 | state.slice51;
		state.slice159 = state.slice112 ^ state.slice159;
		state.slice77 = state.slice159 ^ state.slice77;
		state.slice77 = state.slice35 & ~state.slice77;
		state.slice77 = state.slice140 ^ state.slice77;
		state.slice77 = state.slice77 & state.slice27;
		state.slice77 = state.slice139 ^ state.slice77;
		// slice6 absorbs slice77; its incoming value was read throughout the slice60 and slice52
		// terms above.
		state.slice6 = state.slice77 ^ state.slice6;
		state.slice77 = state.slice43 | state.slice5;
		state.slice141 = state.slice77 ^ state.slice141;
		state.slice118 = state.slice118 & ~state.slice43;
		state.slice118 = state.slice35 & state.slice118;
		state.slice118 = state.slice141 ^ state.slice118;
		state.slice118 = state.slice27 & state.slice118;
		state.slice118 = state.slice88 ^ state.slice118;
		state.slice20 = state.slice118 ^ state.slice20;
		// slice89 is still slice34 ^ slice2 and slice157 still slice2 & ~slice34, so this forms
		// (slice26 & (slice34 ^ slice2)) ^ (slice2 & ~slice34).
		state.slice89 = state.slice26 & state.slice89;
		state.slice89 = state.slice157 ^ state.slice89;
		state.slice103 = state.slice89 ^ state.slice103;
		state.slice103 = state.slice105 | state.slice103;
		state.slice103 = state.slice113 ^ state.slice103;
		// slice45 absorbs slice103; the final steps tabulate slice45 against slice53 and slice29.
		state.slice45 = state.slice103 ^ state.slice45;
		state.slice103 = state.slice45 | state.slice29;
		state.slice113 = state.slice53 | state.slice103;
		// slice29 ^ (slice53 | slice45 | slice29) reduces to (slice53 | slice45) & ~slice29.
		state.slice113 = state.slice29 ^ state.slice113;
		state.slice89 = state.slice53 | state.slice45;
		// slice45 ^ (slice53 | slice45) reduces to slice53 & ~slice45; the method ends with
		// slice113, slice89 and slice157 holding these last terms.
		state.slice89 = state.slice45 ^ state.slice89;
		state.slice157 = state.slice45 & ~state.slice53;

	}

}
