/*
 * Runnable that gives a validator its boolean as the text "true" or "false", which
 * FinalizeValidator turns back into a boolean with Boolean.parseBoolean.
 */
package app.bridge.request;

public final class ReturnBooleanTask implements Runnable {

    public final ValidatorHolder.Validator callback;

    public final boolean value;

    @Override public final void run() {
        callback.validate(Boolean.toString(value));
    }

    public ReturnBooleanTask(ValidatorHolder.Validator validator, boolean z) {
        callback = validator;
        value = z;
    }
}
