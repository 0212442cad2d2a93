package app.di

import org.junit.Assert.assertEquals
import org.koin.core.annotation.KoinInternalApi
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import com.veldanix.wikilocandroid.TestSession
import stubserver.StubServer
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Koin container as VeldanixApp starts it: every module of KoinModules is loaded, and each
 * definition that needs no parameters of its caller can be built.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    companion object {
        // the API clients built here keep the server's address for the whole JVM
        @JvmStatic @BeforeClass fun startServer() = TestSession.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    private fun needsParameters(e: Throwable?): Boolean = when (e) {
        null -> false
        is NoParameterFoundException, is DefinitionParameterException -> true
        else -> needsParameters(e.cause)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionWithoutParametersResolves() {
        RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val factories = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
        assertTrue(factories.size > 100)
        val broken = factories.mapNotNull { d ->
            try {
                koin.get<Any>(d.primaryType, d.qualifier, null)
                null
            } catch (e: Throwable) {
                if (needsParameters(e)) null else "$d: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertEquals(emptyList<String>(), broken)
    }
}
