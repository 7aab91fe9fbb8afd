package com.obletix.definitions.rwadef4.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Helpers that remove entries from a map in place.
 */
public class ValidationUtils {

    /**
     * Callback interface
     *
     * @param <K> type of the key
     * @param <V> type of the value
     */
    @FunctionalInterface
    public interface OnEntryRemovedListener<K, V> {
        void onEntryRemoved(K key, V value);
    }

    /**
     * Remove all null entries from a map
     * @param input the map to clean from null entries
     * @param onEntryRemovedListener listener to call for all entries removed
     * @param <K> type of the Map key
     * @param <V> type of the Map value
     */
    public static <K, V> void removeNullValuesFromMap(Map<K, V> input, OnEntryRemovedListener<K, V> onEntryRemovedListener) {
        removeValuesFromMap(input, Objects::isNull, onEntryRemovedListener);
    }

    /**
     * Remove all Map entries having a value passing the predicate
     * @param input the map to clean
     * @param removalPredicate predicate to apply on each value to see if it must be removed
     * @param <K> type of the Map key
     * @param <V> type of the Map value
     */
    public static <K, V> void removeValuesFromMap(Map<K, V> input, Predicate<V> removalPredicate) {
        // Passes a listener that does nothing, for callers that do not need to track removals.
        removeValuesFromMap(input, removalPredicate, (k, v) -> {
        });
    }

    /**
     * Remove all Map entries having a value passing the predicate
     * @param input the map to clean
     * @param removalPredicate predicate to apply on each value to see if it must be removed
     * @param onEntryRemovedListener callback when an entry is removed
     * @param <K> type of the Map key
     * @param <V> type of the Map value
     */
    public static <K, V> void removeValuesFromMap(Map<K, V> input, Predicate<V> removalPredicate, OnEntryRemovedListener<K, V> onEntryRemovedListener) {
        // Keys are collected first and removed afterwards, because removing from a map like
        // HashMap during forEach throws ConcurrentModificationException.
        List<K> keysToRemove = new ArrayList<>();

        input.forEach((k, v) -> {
            if (removalPredicate.test(v)) {
                keysToRemove.add(k);
            }
        });

        keysToRemove.forEach(key -> {
            // The listener runs once per removed key, after every value has been tested; when
            // called from removeNullValuesFromMap it receives a null value.
            V value = input.remove(key);
            onEntryRemovedListener.onEntryRemoved(key, value);
        });

    }
}
