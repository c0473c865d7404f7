package app.cases.overview;

/**
 * Turns a failed save into a failure LoadState on the view model's state.
 */
public final class CaseErrorConsumer implements h.b.q.b_2 {
   public final CaseDetailViewModel viewModel;

   @Override
   public final void accept(Object value) {
      CaseDetailViewModel viewModel = this.viewModel;
      Throwable error = (Throwable) value;
      viewModel.state.j(LoadState.failure(error));
   }

   public CaseErrorConsumer(CaseDetailViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
