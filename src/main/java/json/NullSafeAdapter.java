/*
 * Wraps a delegate adapter. When in.U() returns lb.b_2.NULL, it calls in.L() and returns null
 * without consulting the delegate, and a null value is written through out.q(). Every other value
 * is passed to the delegate.
 */
package json;

import java.io.IOException;

/**
 * Wraps another adapter and reads and writes JSON nulls itself.
 */
public final class NullSafeAdapter extends TypeAdapter<Object> {
    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(lb.a_2 in) throws IOException {
        if (in.U() == lb.b_2.NULL) {
            in.L();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public final void write(lb.c_2 out, Object value) throws IOException {
        if (value == null) {
            out.q();
        } else {
            delegate.write(out, value);
        }
    }
}
