/*
 * Returns the container from the KoinComponent default getKoin.
 */
package app.settings

import org.koin.core.Koin
import koin.KoinComponent

class KoinAccessor : KoinComponent {
  override fun getKoin(): Koin {
    return super.getKoin()
  }
}
