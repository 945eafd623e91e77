#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into the class output, resources for aapt) and compiles the app's
# and the libraries' resources: an R class for each package, and the resource apk that Robolectric loads.
set -euo pipefail
target=$1; framework=$2
libs=() pkgs=()
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]
  [ -d "$d/assets" ] && mkdir -p "$target/assets" && cp -r "$d/assets/." "$target/assets/"
  [ -d "$d/res" ] && libs+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r" "$target/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -A "$target/assets" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
