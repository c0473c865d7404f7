/*
 * Holds a load status of LOADING, FAILED or SUCCESS. The throwable passed to failure is not
 * stored; only the FAILED type is kept. isSuccess is false for both LOADING and FAILED.
 */
package app.cases.overview;

public class LoadState {
    public LoadStateType state;

    public LoadState(LoadStateType state) {
        this.state = state;
    }

    public static LoadState failure(Throwable t) {
        return new LoadState(LoadStateType.FAILED, t);
    }

    public static LoadState success() {
        return new LoadState(LoadStateType.SUCCESS);
    }

    public boolean isSuccess() {
        return state == LoadStateType.SUCCESS;
    }

    public LoadState(LoadStateType state, Throwable t) {
        this.state = state;
    }

    public enum LoadStateType {
        LOADING, FAILED, SUCCESS
    }
}
