/*
 * Turns an error from the save work into a failure value in the view model's state; save delivers
 * it on the main thread.
 */
package app.cases.overview;

public final class CaseErrorConsumer implements io.reactivex.functions.Consumer {
   public final CaseDetailViewModel viewModel;

   @Override
   public final void accept(Object value) {
      CaseDetailViewModel viewModel = this.viewModel;
      Throwable error = (Throwable) value;
      viewModel.state.setValue(LoadState.failure(error));
   }

   public CaseErrorConsumer(CaseDetailViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
