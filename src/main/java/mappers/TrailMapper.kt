package mappers

/**
 * The trail mapper that TrailRequestHelper is given for the entities it creates (bound in Koin by
 * app.di.ApiModule). No member of it is called yet.
 */
class TrailMapper
