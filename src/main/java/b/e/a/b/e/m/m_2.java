package b.e.a.b.e.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Helper class to create toString methods in an easy and more readable way.
 */
public final class m_2 {

    public final Object b;
    public final List<String> a;

    /**
     * @param instance the object whose class name starts the description.
     */
    public m_2(Object instance, y0 ignored) {
        // Null is rejected here because toString always reads the class name of b.
        Objects.requireNonNull(instance, "null reference");
        this.b = instance;
        a = new ArrayList<>();
    }

    /**
     * Append an object field to the instance's description
     *
     * @param name  the field name
     * @param value the field value
     * @return this helper
     */
    public final m_2 a(String name, Object value) {
        String valueText = String.valueOf(value);
        // Each entry is stored as "name=value". A null value is written as "null", so a(“x”, null)
        // gives "x=null".
        this.a.add(new StringBuilder(name.length() + 1 + valueText.length())
                .append(name).append("=").append(valueText).toString());
        return this;
    }

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder(100);
        stringBuilder.append(this.b.getClass().getSimpleName());
        stringBuilder.append('{');
        int count = this.a.size();
        for (int i = 0; i < count; i++) {
            stringBuilder.append(this.a.get(i));
            // The separator goes only between entries. For example, two entries give "Foo{x=1,
            // y=2}" and no entries give "Foo{}".
            if (i < count - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
