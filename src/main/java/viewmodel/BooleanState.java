/*
 * Lazily creates one shared Boolean state holder. On the first getInstance call it reads
 * ScreenWakelockSetting from Koin and pushes true exactly when the selected index maps to
 * WakelockOption.YES.
 */
package viewmodel;

import org.koin.java.KoinJavaComponent;
import app.settings.AbstractChoiceSetting;
import app.settings.ScreenWakelockSetting;

public final class BooleanState extends StateHolder<Boolean> {
    public static BooleanState instance;

    public static BooleanState getInstance() {
        if (instance == null) {
            instance = new BooleanState();
            AbstractChoiceSetting screenWakelockSetting = KoinJavaComponent.get(
                    ScreenWakelockSetting.class);
            instance.push(ScreenWakelockSetting.WakelockOption.values()[screenWakelockSetting.getSelectedIndex()]
                    == ScreenWakelockSetting.WakelockOption.YES);
        }
        return instance;
    }
}
