/*
 * Firebase ComponentFactory with three shared instances, each tied to one registrar by its kind
 * number; create() forwards the container to that registrar's static a method and returns the
 * result.
 */
package app.registrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentRegistrarFactory implements ComponentFactory {
    public static final ComponentRegistrarFactory TRANSPORT = new ComponentRegistrarFactory(0);
    public static final ComponentRegistrarFactory MESSAGING = new ComponentRegistrarFactory(1);
    public static final ComponentRegistrarFactory REMOTE_CONFIG = new ComponentRegistrarFactory(2);
    public final int kind;

    public ComponentRegistrarFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(componentContainer);
            case 1:
                return FirebaseMessagingRegistrar.a(componentContainer);
            // Any kind other than 0 or 1 ends up here, so a new constant needs its own case, or it
            // silently builds the remote config component.
            default:
                return RemoteConfigRegistrar.a(componentContainer);
        }
    }
}
