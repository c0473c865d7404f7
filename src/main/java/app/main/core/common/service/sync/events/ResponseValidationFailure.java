package app.main.core.common.service.sync.events;

/**
 * Posted on the EventBus when a sync step fails because the organization has no subscription (or
 * no storage) left.
 */
public class ResponseValidationFailure {
}
