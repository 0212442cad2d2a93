package app.di

import app.recording.HeadingMotionListener

internal object LocationServiceSingleton : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        val p0 = o5.a_2.d(scope)
        // Built from o5.a_2.d(scope) alone; it reads no definition parameters.
        return HeadingMotionListener(p0)
    }
}
