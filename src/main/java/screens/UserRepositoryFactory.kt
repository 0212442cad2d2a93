package screens

import app.callbacks4.BaseActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Koin parameters for a repository used by a screen: the screen's own Realm, opened only when the
 * repository is first resolved.
 */
class UserRepositoryFactory(private val activity: BaseActivity, private val kind: Int) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(lazy { activity.getRealm() })
    }
}
