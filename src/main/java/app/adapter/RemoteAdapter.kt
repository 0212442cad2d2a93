package app.adapter

import app.remote.ServiceHub

/**
 * The remote side of the uploads: the server calls of [serviceHub]. TrailModule binds it through
 * RemoteAdapterFactory.
 */
class RemoteAdapter(val serviceHub: ServiceHub)
