package battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Reads the battery state from the sticky battery broadcast and the BatteryManager counters.
 */
class BatteryReader(private val context: Context) {

    fun read(): BatteryMetrics {
        val status: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = status?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = status?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Without a level or scale there is nothing to read.
        if (level < 0 || scale <= 0) {
            return BatteryMetrics.ZERO
        }
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        val chargeCounter = manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0
        val energyCounter = manager?.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER) ?: 0L
        return BatteryMetrics(
            System.currentTimeMillis(),
            level * 100f / scale,
            if (chargeCounter == Int.MIN_VALUE) 0 else chargeCounter,
            if (energyCounter == Long.MIN_VALUE) 0L else energyCounter
        )
    }
}
