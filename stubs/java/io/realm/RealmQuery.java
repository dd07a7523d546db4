// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            try {
                Field field = item.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object v = field.get(item);
                if (value == null ? v == null : value.equals(v)) {
                    kept.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + fieldName, e);
            }
        }
        items.clear();
        items.addAll(kept);
        return this;
    }

    /**
     * Returns this query's own snapshot list, not Realm's live RealmResults, so later writes to
     * the store do not show up in it.
     */
    public List<E> findAll() {
        return items;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }
}
