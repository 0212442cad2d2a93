/*
 * Gets from Koin a BillingManager bound to the given Realm, resolved on first access, and a
 * TaggedBillingLogger tagged "TROUBLESHOOTING_HELPER", resolved at construction.
 */
package app.misc

import app.db.update.BillingManager
import app.http.TaggedBillingLogger
import io.realm.Realm
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class TroubleshootingInjector(realm: Realm) : KoinComponent {

    @JvmField
    val billingManager: kotlin.Lazy<BillingManager> = lazyOf(realm).let { lazyRealm -> inject { parametersOf(lazyRealm) } }
    @JvmField
    val repository: TaggedBillingLogger = get { parametersOf("TROUBLESHOOTING_HELPER") }
}
