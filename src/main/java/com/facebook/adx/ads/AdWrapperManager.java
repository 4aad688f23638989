/*
 * Keeps an ordered list of ad wrappers plus a cursor for falling back from one to the next.
 * Weighted adds also put the wrapper's index into a draw list once per weight point, and sort uses
 * that list to move one randomly drawn wrapper to the front. Callers add wrappers, then sort, then
 * read currentAd and step with nextAd; sort does not reset the cursor.
 */
package com.facebook.adx.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *
 * @param <T> wrapper ads for ads
 */
class AdWrapperManager<T> {
    private List<T> adWrappers = new ArrayList<>();
    /**
     * Position of the wrapper now in use; it starts at the first wrapper.
     */
    private int currentIndex = 0;
    /**
     * Each value is an index into adWrappers, repeated once per weight point.
     */
    private List<Integer> listForSortNetwork = new ArrayList<>();


    /**
     * Unweighted wrappers have no index in the draw list, so sort never puts them at the front.
     */
    public void add(T t) {
        adWrappers.add(t);
    }

    public void add(T t, int percent) {
        adWrappers.add(t);

        int numberAdNetwork = adWrappers.size();
        for (int i = 0; i < percent; i++) {
            // The new wrapper's index is the last position; a weight of 0 or less adds no entries.
            listForSortNetwork.add(numberAdNetwork - 1);
        }
    }

    /**
     * Draws one weighted index and moves that wrapper to the front, keeping the others in order.
     * Weights 70 and 30 give index 0 a 70% chance. The drawn indices follow the wrappers' moves.
     */
    public void sort() {
        if (listForSortNetwork.size() > 0) {
            int indexMainNetwork = listForSortNetwork.get(new Random().nextInt(listForSortNetwork.size()));
            T mainAdNetwork = adWrappers.get(indexMainNetwork);
            adWrappers.add(0, mainAdNetwork);
            adWrappers.remove(indexMainNetwork + 1);
            for (int i = 0; i < listForSortNetwork.size(); i++) {
                int index = listForSortNetwork.get(i);
                // Example: drawing index 2 from [A,B,C] gives [C,A,B], so stored 2 becomes 0, 0
                // becomes 1, 1 becomes 2, and larger indices stay the same.
                listForSortNetwork.set(i, index == indexMainNetwork ? 0 : index < indexMainNetwork ? index + 1 : index);
            }
        }
    }

    public boolean hasNext() {
        // True while at least one wrapper comes after the cursor.
        return currentIndex < adWrappers.size() - 1;
    }

    public T nextAd() {
        if (hasNext()) {
            // The pre-increment moves the cursor before reading; at the end the cursor stays put
            // and null is returned.
            return adWrappers.get(++currentIndex);
        }
        return null;
    }

    public T currentAd() {
        if (adWrappers.size() > 0) {
            return adWrappers.get(currentIndex);
        }
        return null;
    }

    public int size() {
        return adWrappers.size();
    }

    public void clear() {
        adWrappers.clear();
        listForSortNetwork.clear();
        // Also clears the weights, so a reused manager starts over.
        currentIndex = 0;
    }
}
