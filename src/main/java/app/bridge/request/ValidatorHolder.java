package app.bridge.request;

/**
 * Holder for all validators
 */
public class ValidatorHolder {
	public Validator[] validators;

	public ValidatorHolder() {
		// One slot per ValidatorType, indexed by ordinal. Reordering the enum moves the slots.
		this.validators = new Validator[ValidatorType.values().length];
	}
	/**
	 * Types of validators which correspond to the function for which each
	 * Validator is used
	 */
	public enum ValidatorType {IS_VALID, GET_JSON}
	/**
	 * Validators are used to transition from javascript loading result to
	 * an action in native code
	 */
	public interface Validator {
		boolean validate(String value);
	}
}
