/*
 * Holds only nested interfaces. ExitFlowTest shows the exit view calling onConfirmExit or
 * onCancelExit once its confirm or cancel button is pressed.
 */
package com.alvilia.sdk.api;

/**
 * The callbacks a game hands to DomePay.
 */
public class DomeGameApi {

    public interface ILoginCallback {
        void onResult(int code, String uid, String message);
    }

    public interface IPayCallback {
        void onResult(int code, String payCode, Object result);
    }

    public interface IExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }
}
