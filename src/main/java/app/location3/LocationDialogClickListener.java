/*
 * Positive-button listener for the location-disabled dialog. It subscribes to the checker's
 * enableOnce for the stored use case, ignores completion and sends errors to ConsumerDispatcher
 * kind 20. The resulting subscription is added to the object that the factory's dependency
 * provider returns.
 */
package app.location3;

import android.content.DialogInterface;

import java.util.Objects;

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
		io.reactivex.Completable completable = factory.checker().enableOnce(currentUseCase);
		io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
		ConsumerDispatcher onError = new ConsumerDispatcher(factory, 20);
		Objects.requireNonNull(completable);
		io.reactivex.disposables.Disposable observer = completable.subscribe(onComplete, onError);
		// The Disposable is added to the object the provider returns, rather than being dropped.
		factory.getDependencyProvider().invoke().add(observer);
	}
}
