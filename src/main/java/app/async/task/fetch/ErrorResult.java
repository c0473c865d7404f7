/*
 * Holds an optional error code and a message; the message-only constructor sets code to null.
 */
package app.async.task.fetch;

public class ErrorResult
{
    public final String code;
    public final String message;


    public ErrorResult(String code, String message, String details, String diagnostics)
    {
        this.code = code;
        this.message = message;
    }

    public ErrorResult(String message)
    {
        this.code = null;
        this.message = message;
    }
}
