// Stand-in for the crash-reporting SDK's login analytics event (Answers' LoginEvent): how the user logged in.
package com.crashlytics.android.answers;

public class LoginEvent {

    private String method;

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "Login{method=" + method + "}";
    }
}
