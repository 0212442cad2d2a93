/*
 * Helpers for assembling support emails. addAttachments and attachRealmCopy add files to an
 * EmailMessageBuilder and return that same builder. prepareEmail runs a builder-filling block on
 * the io scheduler and delivers the built EmailMessage on the main thread. A failed attachment is
 * logged through the lazily resolved ErrorLogger, and the email is built without that file.
 */
package app.email

import android.content.Context
import app.email.EmailMessage.Attachment
import app.email.EmailMessage.EmailMessageBuilder
import app.viewmodel.RealmFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import logging.ErrorLogger
import koin.KoinComponent

class EmailSender : KoinComponent {

    /**
     * Resolved from Koin on first use, so creating an EmailSender does not touch the container.
     */
    val logger: ErrorLogger by lazy { getKoin().get() }

    fun addAttachments(
        builder: EmailMessageBuilder,
        context: Context,
        vararg sources: AttachmentProvider
    ): EmailMessageBuilder {
        // Sources whose getAttachment returns null are skipped.
        sources.forEach { source ->
            source.getAttachment(context)?.let { builder.addAttachment(it) }
        }
        return builder
    }

    fun attachRealmCopy(
        builder: EmailMessageBuilder,
        context: Context,
        realmFactory: RealmFactory
    ): EmailMessageBuilder {
        // use closes the Realm instance when the block ends, including when it throws.
        realmFactory.get().use { realm ->
            // The database is only attached while it is at most 25 MB
            if (File(realm.configuration.path).length() <= 25L * 1024 * 1024) {
                try {
                    val fileName = "trailmate.realm"
                    val file: File = File(context.externalCacheDir, fileName)
                    // writeCopyTo needs the destination to be absent, so a copy left by an earlier
                    // email is deleted first.
                    if (file.exists() && !file.isDirectory) {
                        file.delete()
                    }
                    realm.writeCopyTo(file)
                    builder.addAttachment(Attachment(" application/octet-stream", file))
                } catch (e: Exception) {
                    // A failed copy is only logged, and the builder is returned without the
                    // database.
                    logger.logException(e)
                }
            }
        }
        return builder
    }

    fun prepareEmail(
        context: Context,
        block: (EmailMessageBuilder) -> Unit
    ): Single<EmailMessage> {
        // fromCallable defers the block until subscription, so nothing is built before the Single
        // is subscribed. An exception from block or build arrives as onError.
        val single: Single<EmailMessage> =
            Single.fromCallable { EmailMessageBuilder(context).also(block).build() }
                .subscribeOn(Schedulers.io())
        return single.observeOn(AndroidSchedulers.mainThread())
    }

    fun createEmail(
        context: Context,
        subject: String,
        body: String,
        dapiMessage: String
    ): EmailMessage {
        val attachments = mutableListOf<Attachment>()
        // The destination is checked before the body, so when both are empty the destination error
        // is thrown. The subject may be empty, and the attachment list starts empty.
        if (dapiMessage.isEmpty()) throw IllegalArgumentException("a Trailmate email must have a non-empty destination")
        if (body.isEmpty()) throw IllegalArgumentException("a Trailmate email must have a non-empty body")
        return EmailMessage(dapiMessage, subject, body, attachments)
    }
}
