package app.db.update

import io.realm.Realm

/** The preferences store that media sources get from Koin with their realm as parameter. */
class PrefsStore(val lazyRealm: Lazy<Realm>)
