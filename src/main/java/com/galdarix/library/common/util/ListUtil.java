/*
 * Generic list helpers that run caller-supplied callbacks over elements: filtering with a
 * Predictor, visiting with an Operation, filtering then converting with a Converter, keying into a
 * map and stripping nulls. The helpers that return collections build new ones and leave the input
 * list or map unchanged. Null handling differs: most methods throw IllegalArgumentException on
 * null arguments or null elements, while the list transform skips null elements and returns an
 * empty list for null arguments.
 */
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtil {
    public interface Predictor<S> {
        boolean predict(S source);
    }

    public interface Operation<S> {
        boolean operate(S source);
    }

    public interface KeyConverter<S, K> {
        K getKey(S source);
    }

    public static <S> ArrayList<S> filter(List<S> sourceList, final Predictor<S> predictor) {
        if (sourceList == null || predictor == null) {
            throw new IllegalArgumentException("sourceList or predictor should not be null");
        }
        ArrayList<S> filtered = new ArrayList<>();
        for (S source : sourceList) {
            // A null element aborts the whole call, even if earlier elements were already
            // accepted.
            if (source == null) {
                throw new IllegalArgumentException("source should not be null.");
            }
            if (predictor.predict(source)) {
                filtered.add(source);
            }
        }
        return filtered;
    }

    public static <S> void each(final List<S> sourceList, final Operation<S> operation) {
        if (sourceList == null || operation == null) {
            throw new IllegalArgumentException("sourceList or operation should not be null");
        }

        // The boolean returned by operate is ignored, so false does not stop the loop. Null
        // elements are passed to the operation.
        for (S source : sourceList) {
            operation.operate(source);
        }
    }

    public static <S, T> List<T> map(final List<S> sourceList, final Predictor<S> predictor, final Converter<S, T> converter) {

        if (sourceList == null || predictor == null || converter == null) {
            throw new IllegalArgumentException("sourceList or predictor or converter should not be null");

        }
        List<T> transformed = new ArrayList<>();
        for (S source : sourceList) {
            if (source == null) {
                throw new IllegalArgumentException("source should not be null.");
            }
            if (predictor.predict(source)) {
                transformed.add(converter.transform(source));
            }
        }
        return transformed;
    }

    public static <S, K> Map<K, S> toMap(final List<S> sourceList, KeyConverter<S, K> keyConverter) {
        if (sourceList == null || keyConverter == null) {
            throw new IllegalArgumentException("sourceList or keyConverter should not be null");

        }
        Map<K, S> map = new HashMap<>();
        for (S source : sourceList) {
            // An element whose key equals an earlier one overwrites it: for ["ab", "ac"] keyed by
            // first letter, the map holds only "ac". Null elements reach getKey unchecked.
            map.put(keyConverter.getKey(source), source);
        }
        return map;
    }

    public static <S, T> ArrayList<T> transform(List<S> srcList, Converter<S, T> converter) {
        // Returns an empty list, not null, when either argument is null. Null elements are skipped
        // instead of rejected, so the result can be shorter than the input.
        ArrayList<T> targetList = new ArrayList<>(0);

        if (converter == null || srcList == null) {
            return targetList;
        }

        targetList = new ArrayList<>(srcList.size());

        for (S src : srcList) {
            if (src != null) {
                targetList.add(converter.transform(src));
            }
        }

        return targetList;
    }

    public static <K, S, T> HashMap<K, T> transform(Map<K, S> srcMap, Converter<S, T> converter) {
        if (srcMap == null || converter == null) {
            throw new IllegalArgumentException("source list should not be null");
        }

        HashMap<K, T> targetMap = new HashMap<>();

        // Keys are kept as they are and only values are converted. A null key or value throws
        // partway through, and the partly built map is discarded.
        for (K src : srcMap.keySet()) {
            if (src == null) {
                throw new IllegalArgumentException("source should not be null.");
            }
            S value = srcMap.get(src);
            if (value == null) {
                throw new IllegalArgumentException("source should not be null.");
            }

            targetMap.put(src, converter.transform(value));
        }

        return targetMap;
    }

    public static <S> List<S> trim(List<S> srcList) {
        if (srcList == null) {
            throw new IllegalArgumentException("source list should not be null");
        }
        ArrayList<S> targetList = new ArrayList<>(srcList.size());
        for (S src : srcList) {
            if (src != null) {
                targetList.add(src);
            }
        }
        return targetList;
    }

    /**
     * Checks only for null or size zero, so a list holding only nulls is not reported as blank.
     */
    public static <O> boolean isNullOrBlank(List<O> lst) {
        return lst == null || lst.isEmpty();
    }
}
