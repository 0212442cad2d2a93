/*
 * Handles two RxJava emissions for the main screen, picked by kind. Kind 0 reads app
 * initialization info and may open the sign-up or login chooser, and any other kind opens a
 * promotion dialog.
 */
package app.callbacks4;

import android.content.Context;
import android.content.Intent;

import app.misc.AppInitializer;
import io.reactivex.functions.Consumer;

import com.veldanix.wikilocandroid.data.responses.UserPromotionItem;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.PromoDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import java.util.List;

public final class PromoDialogConsumer implements Consumer {
    public final int kind;
    public final MainActivity activity;

    public PromoDialogConsumer(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivity this$0 = this.activity;
                AppInitializer.InitializationInfo initializationInfo = (AppInitializer.InitializationInfo) obj;
                if (initializationInfo.isFirstOpen()) {
                    // Started for a result with request code 7, so the outcome comes back to the
                    // main activity's result handling.
                    this$0.startActivityForResult(SignupLoginChooserActivity.newIntent(this$0, false), 7);
                }
                // Cleared whether or not this is the first open.
                this$0.active = false;
                return;
            default:
                Context context = this.activity;
                List promoList = (List) obj;
                // Only the first promotion is shown: an empty list does nothing, and later items
                // are ignored.
                if (!promoList.isEmpty()) {
                    UserPromotionItem promo = (UserPromotionItem) promoList.get(0);
                    Intent intent = new Intent(context, PromoDialogActivity.class);
                    intent.putExtra("promo", promo);
                    context.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
