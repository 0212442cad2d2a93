package app.location3;

import android.content.DialogInterface;

import java.util.Objects;

import actions.CompletionAction;

import app.consumers.ConsumerDispatcher;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
	
	public final LocationCheckerFactory parent;
	public final LocationUseCase useCase;
	
	public LocationDialogClickListener(LocationCheckerFactory parent, LocationUseCase useCase) {
		this.parent = parent;
		this.useCase = useCase;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		LocationCheckerFactory factory = parent;
		LocationUseCase currentUseCase = useCase;
		// Opens the location settings for this use case. Errors go to ConsumerDispatcher kind 20,
		// and completion goes to CompletionAction.
		ei.b_2 completable = factory.settingsChecker().openSettings(currentUseCase);
		CompletionAction onComplete = CompletionAction.INSTANCE;
		ConsumerDispatcher onError = new ConsumerDispatcher(factory, 20);
		Objects.requireNonNull(completable);
		mi.e observer = new mi.e(onError, onComplete);
		completable.b(observer);
		com.facebook.imageutils.b_2.i(observer, factory.dependencyProvider.invoke());
	}
}
