/*
 * Sealed action type whose only case, SendEmail, carries one EmailMessage.
 */
package app.trail3

import app.email.EmailMessage

sealed class EmailAction {
    class SendEmail(val email: EmailMessage) : EmailAction()
}
