/*
 * A single-method interface, so a lambda can receive the messages.
 */
package app.messaging;

/**
 * Takes a text message, as StringUtils.sendMessage posts it.
 */
public interface MessageSink {
    void post(String message);
}
