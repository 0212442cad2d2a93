/*
 * A cancel filter for the logout confirmation that inherits all behavior from DefaultStateFilter.
 */
package app.logout

import app.dialogs2.StateFilter.DefaultStateFilter

class LogoutCancelListener : DefaultStateFilter()
