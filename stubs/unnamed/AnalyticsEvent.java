// Stand-in for the crash-reporting SDK's analytics event (Answers' custom and login events): a name and its attributes.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public AnalyticsEvent() {
        this("Login");
    }

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public AnalyticsEvent putMethod(String method) {
        return putAttribute("method", method);
    }

    @Override
    public String toString() {
        return name + attributes;
    }
}
