package app.bridge.request;

/**
 * Runnable that passes page JSON to a one-shot validator or, failing that, to the listener.
 */
public final class SaveJsonTask implements Runnable {

    public final DraftEditorBridge host;

    public final String json;

    @Override public final void run() {
        // A validator waiting in slot 1 takes the JSON once; without one, or if it declines, the listener gets it
        ValidatorHolder.Validator[] validators = host.validators.validators;
        ValidatorHolder.Validator validator = validators[1];
        // Clearing the slot before calling makes the validator single-use; the next saveJson goes
        // to the listener unless a new validator is set.
        validators[1] = null;
        if (validator == null || !validator.validate(json)) {
            host.listener.saveJson(json);
        }
    }

    public SaveJsonTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        json = str;
    }
}
