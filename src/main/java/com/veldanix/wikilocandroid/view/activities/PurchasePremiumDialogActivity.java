/*
 * Shows a subscription offer with a yearly and a three-month plan and lets a logged-in user buy
 * one or change plan through BillingManager. onCreate reads the intent extras and builds the
 * billing manager. It then waits for one PurchasesData carrying server info, SKU details and any
 * existing purchase. checkAllowPurchase decides whether buying may go on before the plan buttons
 * are filled in. refreshButtons derives the buttons' enabled states from the SKUs, pendingPurchase
 * and purchaseBlocked, which those two steps set. onClick moves selection between the plan buttons
 * and, on Continue, queues a checkout metric before passing the chosen SKU on.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.veldanix.dtomobile.UserPurchaseActive;
import com.veldanix.dtomobile.request.MobileAttribution;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.analytics.AnalyticsTracker;
import app.trail.callbacks.LoggedUserHelper;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.roi.core.TrackROIMetricWorker;
import com.veldanix.wikilocandroid.utils.AnalyticsEvents;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.view.views.HintView;
import com.veldanix.wikilocandroid.view.views.PremiumFeaturesViewPager;
import com.veldanix.wikilocandroid.view.views.PremiumFeaturesViewPager.PremiumFeature;
import com.veldanix.wikilocandroid.view.views.PremiumPurchaseButton;

import app.callbacks4.BaseActivity;
import billing.BillingManager;
import dialogs.AlertDialogFragment;
import app.dialogs2.BottomSheetCallback;
import io.realm.Realm;
import services.InjectedService;
import storage.RealmUtils;
import time.PeriodParser;

import java.util.List;
import java.util.Map;

import pg.o0_2;
import pg.p0_2;
import pg.q0_2;
import pg.r0_2;

import qh.m0_2;
import qh.s0_2;

/**
 * Needs a logged-in user; without one, onCreate reports and finishes before any view is bound.
 */
public class PurchasePremiumDialogActivity extends BaseActivity {

  /**
   * Appears as errorCode in GooglePlayLoggableException's text.
   */
  public static final int DEFAULT_CODE = 0;

  /**
   * Holds a PremiumFeature ordinal, which is read back through PremiumFeature.values(). The index
   * only matches while both sides use the same enum order.
   */
  private static final String EXTRA_PREMIUM_FEATURE = "extraPremiumFeature";
  private static final String EXTRA_CHANGE_PLAN = "extraChangePlan";

  /**
   * getMessage delegates to toString, so both give the fixed text "GooglePlayLoggableException:
   * errorCode=0 isPurchaseCallback=false" whatever the cause.
   */
  public class GooglePlayLoggableException extends Exception {
    @Override
    public String getMessage() {
      return toString();
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + ": " +
          "errorCode=" + DEFAULT_CODE + " " +
          "isPurchaseCallback=" + false;
    }
  };

  public PremiumPurchaseButton oneYearButton;
  public PremiumPurchaseButton threeMonthButton;
  public Button continueButton;
  public View progressBar;
  public View ribbonView;
  /**
   * Stays null when no feature extra was given; onClick then leaves argFeatureName out of the
   * metric input.
   */
  public MobileAttribution.EventPremiumFeature roiFeature;
  /**
   * Set only when the existing subscription belongs to another user, and nothing here resets it.
   * From then on refreshButtons keeps every button disabled.
   */
  public boolean purchaseBlocked = false;
  public BillingManager billingManager;
  /**
   * Set only in the change-plan path of checkAllowPurchase, when the existing purchase's e() is
   * true. refreshButtons and the auto-selection compare its c() with YEARLY_SKUS to offer the
   * other plan.
   */
  public Purchase pendingPurchase;
  private final InjectedService injectedService = gn.a_2.a(InjectedService.class);

  // region static

  public static Intent createIntent(
      @NonNull Context context,
      PremiumFeature premiumFeature) {
    // Always builds a new-subscription intent, using the realm RealmUtils gives for this context.
    return buildIntent(context, RealmUtils.getRealm(context), false,  premiumFeature);
  }

  public static Intent buildIntent(
      @NonNull Context context,
      @NonNull Realm realm,
      boolean changePlan,
      PremiumFeature premiumFeature) {
    // A signed-out user gets the signup/login chooser instead, so callers can start the returned
    // intent either way.
    if (LoggedUserHelper.isLogged(realm)) {
      Intent intent = new Intent(context, PurchasePremiumDialogActivity.class);
      if (premiumFeature != null) {
        intent.putExtra(EXTRA_PREMIUM_FEATURE, premiumFeature.ordinal());
      }
      // The flag is only written when true; onCreate reads it with a false default, so both cases
      // round-trip.
      if (changePlan) {
        intent.putExtra(EXTRA_CHANGE_PLAN, changePlan);
      }
      return intent;
    } else {
      return new Intent(context, SignupLoginChooserActivity.class);
    }
  }

  // endregion

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new KeyguardBypassHelper().bypass(this);

    // Logged before the user check, so the offer event is counted even when the activity finishes
    // at once.
    AnalyticsTracker.getInstance().logEvent(AnalyticsEvents.Event.PRESENT_OFFER, null);

    final LoggedUserDb loggedUser = LoggedUserHelper.getLoggedUser(getRealm());
    // Finishing here returns before setContentView and before billingManager is created, so
    // onDestroy's null check covers this case.
    if (loggedUser == null || loggedUser.getUser() == null) {
      AndroidUtils.reportException(
          new RuntimeException("PurchaseNavigationpackDialogActivity without logged user: " + loggedUser),
          true);
      finish();
      return;
    }

    setContentView(R.layout.activity_purchase_navigationpack);
    threeMonthButton = findViewById(R.id.bt3months);
    oneYearButton = findViewById(R.id.bt1year);
    continueButton = findViewById(R.id.btContinue);
    progressBar = findViewById(R.id.pgBar);
    ribbonView = findViewById(R.id.vwRibbon);
    final PremiumFeaturesViewPager pager =
        (PremiumFeaturesViewPager) findViewById(R.id.vwPager);

    // read arguments
    final int extraPremiumFeature = getIntent().getIntExtra(EXTRA_PREMIUM_FEATURE, -1);
    // -1 is the default when no feature extra was put, which leaves the pager's start page and
    // roiFeature unset.
    if (extraPremiumFeature >= 0) {
      final PremiumFeature premiumFeature =
          PremiumFeature.values()[extraPremiumFeature];
      pager.setInitialPage(premiumFeature);
      roiFeature = premiumFeature.getRoiAttriution();
    }
    final boolean changePlan = getIntent().getBooleanExtra(EXTRA_CHANGE_PLAN, false);

    // show progress until products have been loaded
    refreshButtons(true);

    // Init billing library
    billingManager = new BillingManager(this,
        new q0_2(this),
        new r0_2(this, changePlan));

    // Fetch SKUs and API information
    final fh.a_2 fha = disposables;
    // The four sources below are passed together to dh.m_2.h. The chain's first callback receives
    // one BillingManager.PurchasesData holding the purchase, apiInfo, skuDetails and
    // trialEligible.
    final dh.m_2 premiumInfo = LoggedUserHelper.loadPremiumInfo().u(k5.b_2.J);
    final dh.m_2 connection = new qh.g_2<>(new gg.a_2(billingManager, 2)).u(r5.m_2.G);
    final List<String> skus = BillingManager.SKUS;
    final dh.m_2 skuDetails = new qh.g_2<>(new pa.a_2(billingManager, skus, true)).u(r5.n_2.G);
    final dh.m_2 purchases = new qh.g_2<>(new gg.a_2(billingManager, 1)).u(m5.k_2.I);
    final dh.m_2 merged = dh.m_2.h(premiumInfo, connection, skuDetails, purchases);
    // The second callback gets any Throwable from the chain and shows the Google Play error dialog
    // with finishOnClose true.
    fha.b(
        new s0_2<>(new m0_2<>(merged, gg.c_2.a))
            .p(r5.m_2.H)
            .y(new hh.e_2<BillingManager.PurchasesData>() {
              @Override
              public void accept(BillingManager.PurchasesData apiResponse) throws Exception {
                // A missing response or apiInfo is reported and rethrown, so none of the offer
                // gets filled in.
                if (apiResponse == null || apiResponse.apiInfo == null) {
                  AndroidUtils.reportException(new RuntimeException("ApiResponse null"), true);
                  throw new AndroidUtils.FakeError(null);

                } else if (LoggedUserHelper.isPremium(getRealm()) && !changePlan) {
                  // premium user without changePlan, terminate
                  showErrorDialog(getString(R.string.premiumDialog_errorAlreadySubscribed_sameGooglePlayAccount_message));

                } else {
                  final Purchase purchase = apiResponse.purchase;
                  final UserPurchaseActive activePurchase = apiResponse.apiInfo.getUserPurchased();

                  // Every false path of checkAllowPurchase shows its own dialog first, so nothing
                  // more is done here.
                  if (!checkAllowPurchase(purchase, activePurchase, changePlan)) {

                    // purchase not allowed, the reason has already been shown

                  } else {
                    Map<String, ? extends SkuDetails> details = apiResponse.skuDetails;
                    final boolean isEligible =
                        apiResponse.trialEligible && !changePlan; // apply free trial only to new subscriptions.
                    final String promoText = apiResponse.apiInfo.getPromotionMessage();

                    // details.get returns null for a SKU that was not loaded, which leads to the
                    // products-not-found branch below.
                    threeMonthButton.setSku(details.get("pr3m_au_181"));
                    oneYearButton.setSku(details.get("pr1y_au_181"));
                    oneYearButton.setSecondarySku(threeMonthButton.getSku());

                    if (threeMonthButton.getSku() != null && oneYearButton.getSku() != null) {
                      // set Continue button text
                      final SkuDetails threeMonthSku = threeMonthButton.getSku();
                      final double trialPeriodMillis;
                      if (!TextUtils.isEmpty(threeMonthSku.getFreeTrialPeriod())) {
                        trialPeriodMillis = PeriodParser.toMillis(threeMonthSku.getFreeTrialPeriod());
                      } else {
                        trialPeriodMillis = 0.0;
                      }
                      // SkuDetails gives the trial as an ISO 8601 period string. For example,
                      // 604800000 ms divided by 86400000 ms per day gives 7 for the try-it-free
                      // text. A period under one day truncates to 0 and falls back to the plain
                      // Continue text.
                      final int trialPeriodDays = (int) (trialPeriodMillis / (1000 * 60 * 60 * 24));
                      if (trialPeriodDays != 0 && isEligible) {
                        continueButton.setText(getString(R.string.premiumDialog_actionTryItFree, trialPeriodDays));
                      } else {
                        continueButton.setText(R.string.premiumDialog_actionContinue);
                      }
                      // set promo hint
                      if (!com.veldanix.dtomobile.utils.TextUtils.isEmpty(promoText)
                          && !com.veldanix.dtomobile.utils.TextUtils.isEmpty(oneYearButton.getSku().a())) {
                        // Filled only when there is promo text and the yearly SKU's a() is
                        // non-empty; otherwise the hint is left untouched.
                        final HintView hintPromo = findViewById(R.id.hintPromo);
                        hintPromo.setText(promoText);
                      }
                      // Auto-select button by default
                      final boolean selectThreeMonths =
                          pendingPurchase != null && pendingPurchase.e() &&
                              BillingManager.YEARLY_SKUS.contains(pendingPurchase.c());
                      // performClick goes through onClick when the listener is attached. That
                      // moves selection to the three-month button, the plan refreshButtons enables
                      // for a yearly subscriber.
                      if (selectThreeMonths) {
                        // change plan from yearly subscription
                        threeMonthButton.performClick();
                      } else if (oneYearButton.getSku() != null) {
                        // Otherwise the yearly plan is preselected, so Continue buys it unless the
                        // user taps three months.
                        oneYearButton.setSelected(true);
                      }
                      // Refresh UI
                      refreshButtons(false);

                    } else {
                      // With either SKU missing, the error dialog finishes the activity when it is
                      // closed.
                      AndroidUtils.reportException(new RuntimeException("products not found"), true);
                      showErrorDialog(getString(R.string.error_operationCannotBePerfomed));
                    }
                  }
                }
              }
            }, new hh.e_2<Throwable>() {
              @Override
              public void accept(final Throwable t) throws Exception {
                showGooglePlayError(true);
              }
            }, jh.a_2.c, jh.a_2.d)
    );

    // onClick handles all three buttons, telling them apart by reference.
    continueButton.setOnClickListener(this);
    threeMonthButton.setOnClickListener(this);
    oneYearButton.setOnClickListener(this);
  }

  /**
   * Returns true when buying may go on: no existing purchase, a purchase whose a() is null, or a
   * change-plan request whose purchase has e() true. Each false path shows a dialog before
   * returning.
   */
  private boolean checkAllowPurchase(Purchase purchase, UserPurchaseActive activePurchase, boolean changePlan) {
    if (purchase == null || purchase.a() == null) {
      return true;
    }
    // The message built below names the logged user and the purchase owner. isUnsub picks between
    // the unsubscribed text with a contact action and the different-user text, which also shows
    // the owner's email.
    if (activePurchase != null && activePurchase.getId() != LoggedUserHelper.getLoggedUserId()) {
      // subscription belongs to another user
      purchaseBlocked = true;
      final LoggedUserDb loggedUser = LoggedUserHelper.getLoggedUser(getRealm());
      final androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
      builder.a.n = true;
      if (activePurchase.isUnsub()) {
        builder.a.g = getString(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_message,
            loggedUser.getUser().getName(), activePurchase.getName());
        builder.f(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_contactUs,
            new p0_2(this, loggedUser));
      } else {
        builder.a.g = getString(R.string.premiumDialog_errorAlreadySubscribed_differentUser_message,
            loggedUser.getUser().getName(), activePurchase.getName(), activePurchase.getEmail());
        builder.f(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_help,
            new o0_2(this, 0));
      }
      builder.e(R.string.premiumDialog_error_actionOk, new o0_2(this, 1));
      builder.a.o = new bg.o0_2(this);
      // Hides the progress bar; with purchaseBlocked already set, every button stays disabled.
      refreshButtons(false);
      // The dialog is not shown on an activity that is already finishing.
      if (!isFinishing()) {
        builder.a().show();
      }
      return false;
    } else if (changePlan) {
      // In change-plan mode only a purchase whose e() is true may be replaced. It is kept as
      // pendingPurchase so refreshButtons and the auto-selection can offer the other plan.
      if (purchase.e()) {
        pendingPurchase = purchase;
        return true;
      } else {
        showErrorDialog(getString(R.string.premiumDialog_errorChangePlan_subscriptionCanceled));
        return false;
      }
    } else {
      // With the same user and no change-plan, the existing purchase goes to registerPurchase. The
      // user is then told they already subscribe from this account, and that dialog finishes the
      // activity on close.
      LoggedUserHelper.registerPurchase(purchase, true)
          .y(new g_2(this), new h_2(this), jh.a_2.c, jh.a_2.d);
      showErrorDialog(getString(R.string.premiumDialog_errorAlreadySubscribedFromThisAccount));
      return false;
    }
  }

  /**
   * Shows a message with one OK button. Both callbacks finish the activity, so tapping the button
   * or sliding the sheet ends the offer.
   */
  public final void showErrorDialog(String message) {
    final AlertDialogFragment dialog = new AlertDialogFragment();
    dialog.content.message = message;
    dialog.addButton(6, R.string.premiumDialog_error_actionOk);
    dialog.O1(true);
    dialog.listener = new BottomSheetCallback() {
      @Override
      public void onStateChanged(int button) {
        dialog.L1(false, false);
        finish();
      }

      @Override
      public void onSlide() {
        finish();
      }
    };
    // The dialog is skipped while finishing, though its callbacks are already set.
    if (!isFinishing()) {
      dialog.show(this, true, null);
    }
  }

  /**
   * finishOnClose decides whether closing the dialog ends the activity; onCreate's error callback
   * passes true.
   */
  public final void showGooglePlayError(final boolean finishOnClose) {
    // show dialog with GooglePlay error and exit
    final AlertDialogFragment dialog = new AlertDialogFragment();
    dialog.content.messageRes = R.string.premiumDialog_errorGooglePlay;
    dialog.addButton(1, R.string.premiumDialog_errorGooglePlay_helpCenter);
    dialog.addButton(2, R.string.premiumDialog_errorGooglePlay_ok);
    dialog.O1(true);
    dialog.listener = new BottomSheetCallback() {
      @Override
      public void onStateChanged(final int button) {
        // Button 1 opens the help URL without calling L1. Button 2 or any other id calls L1(false,
        // false).
        if (1 == button) {
          AndroidUtils.openUrl(PurchasePremiumDialogActivity.this,
              getString(R.string.premiumDialog_errorGooglePlay_helpUrl));
        } else {
          dialog.L1(false, false);
        }
        if (finishOnClose) {
          finish();
        }
      }

      @Override
      public void onSlide() {
        if (finishOnClose) finish();
      }
    };
    dialog.show(PurchasePremiumDialogActivity.this, true, null);
  }

  /**
   * The callback given to gg.h_2 sets RESULT_FIRST_USER and finishes, so a caller that started
   * this activity for a result sees that code.
   */
  public final void startPurchase(Purchase purchase) {
    billingManager.execute(new gg.h_2(purchase, billingManager,
        new si.a_2() {
          @Override
          public Object invoke() {
            setResult(RESULT_FIRST_USER);
            finish();
            return null;
          }
        }));
  }

  /**
   * When refreshingData is true, this shows the progress bar and disables all three buttons. When
   * false, it hides the bar and enables buttons from the SKUs and purchase state.
   */
  public final void refreshButtons(boolean refreshingData) {
    progressBar.setVisibility(refreshingData ? View.VISIBLE : View.INVISIBLE);

    boolean enableOneYear = false, enableThreeMonths = false;
    // Both flags stay false while loading or once purchaseBlocked is set.
    if (!refreshingData && !purchaseBlocked) {
      if (pendingPurchase != null && pendingPurchase.e()) {
        // subscription active, change plan
        enableOneYear = !BillingManager.YEARLY_SKUS.contains(pendingPurchase.c());
        enableThreeMonths = !enableOneYear;

      } else {
        // Eligible for introductory prices on annual - don't offer cheaper monthly
        boolean hide3Months = false;
        // Three months is hidden when the yearly introductory price is at most the three-month
        // price. For example, 20000000 micros against 25000000 hides it. An introductory price of
        // 0 is treated as Long.MAX_VALUE, so it never hides it.
        if (threeMonthButton.getSku() != null && oneYearButton.getSku() != null) {
          final long introductoryPrice = oneYearButton.getSku().getIntroductoryPriceAmountMicros();
          hide3Months = (introductoryPrice == 0L ? Long.MAX_VALUE : introductoryPrice)
              <= threeMonthButton.getSku().getPriceAmountMicros();
        }
        // Hiding only makes the monthly price text invisible; enableThreeMonths stays false, so
        // the button is disabled too.
        if (hide3Months) {
          ((TextView)threeMonthButton.findViewById(R.id.txtMonthlyPrice)).setVisibility(View.INVISIBLE);
        } else {
          enableThreeMonths = threeMonthButton.getSku() != null;
        }
        enableOneYear = oneYearButton.getSku() != null;
      }
    }

    // buttons enable state
    oneYearButton.setEnabled(enableOneYear);
    threeMonthButton.setEnabled(enableThreeMonths);
    // Continue is enabled whenever either plan is; onClick falls back to the three-month button
    // when the yearly one is not selected.
    continueButton.setEnabled(enableOneYear || enableThreeMonths);

    // ribbonView layout_marginTop = button1yearCompoundHeight
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ribbonView.getLayoutParams();
    // The top margin follows the yearly button's recommendation strip height and is recomputed on
    // each refresh.
    layoutParams.setMargins(
        layoutParams.leftMargin,
        oneYearButton.getRecommendationStripHeight(),
        layoutParams.rightMargin,
        layoutParams.bottomMargin);
    ribbonView.setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    // Continue buys the selected plan. A yearly button that is not selected counts as a
    // three-month choice.
    if (v.equals(continueButton)) {
      final PremiumPurchaseButton selectedButton = oneYearButton.isSelected() ? oneYearButton : threeMonthButton;
      final SkuDetails selectedSku = selectedButton.getSku();
      if (selectedSku != null) {
        final MobileAttribution.EventPremiumFeature feature = roiFeature;
        boolean yearly = oneYearButton.isSelected();
        final MobileAttribution.EventType eventType = MobileAttribution.EventType.CHECKOUT;
        // These names match the SKU keys read in onCreate.
        final String productName = yearly ? "pr1y_au_181" : "pr3m_au_181";
        // track the checkout once a network connection is available
        final WorkManager workManager = WorkManager.getInstance(this);
        // WorkManager holds the request until the CONNECTED constraint is met. An offline tap
        // therefore still records CHECKOUT, with the tap time in argTimestampMillis.
        final OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(TrackROIMetricWorker.class);
        requestBuilder.setConstraints(new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build());
        final Data.Builder inputData = new Data.Builder()
            .putString("argEventTypeName", eventType.name())
            .putLong("argTimestampMillis", System.currentTimeMillis());
        if (feature != null) {
          inputData.putString("argFeatureName", feature.name());
        }
        inputData.putString("argProductName", productName);
        requestBuilder.setInputData(inputData.build());
        workManager.enqueue(requestBuilder.build());
        // Shows progress and disables the buttons, which blocks a second tap while the purchase
        // starts.
        refreshButtons(true);
        final long userVeldanixId = LoggedUserHelper.getUserId(getRealm());

        // The logged user is loaded first. gg.d_2 then gets the chosen SKU, the user id,
        // pendingPurchase (null outside change-plan) and billingManager.
        disposables.b(
            LoggedUserHelper.loadLoggedUser(null)
                .y(
                new gg.d_2(selectedSku, userVeldanixId, pendingPurchase, billingManager, this),
                new yc.c_2(this, billingManager),
                jh.a_2.c, jh.a_2.d)
        );

      } else {
        // should never happen with button enabled
        AndroidUtils.reportException(new RuntimeException("purchase button enabled without SkuDetails"), true);
      }

    } else if (v.equals(oneYearButton) || v.equals(threeMonthButton)) {
      // Deselects the yearly button if it is selected, otherwise the three-month one, then selects
      // the tapped button. Tapping the already selected button leaves it selected.
      final PremiumPurchaseButton selectedButton = oneYearButton.isSelected() ? oneYearButton : threeMonthButton;
      selectedButton.setSelected(false);
      v.setSelected(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // billingManager is null when onCreate finished early for a missing user.
    if (billingManager != null) {
      billingManager.disposables.a();
    }
  }
}
