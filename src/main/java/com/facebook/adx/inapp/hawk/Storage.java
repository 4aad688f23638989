package com.facebook.adx.inapp.hawk;

/**
 * Hawk's Storage used for the low level
 * operations on whatever is being used for the backend.
 */
public interface Storage {

  /**
   * Inserts a value to the storage.
   *
   * @param key the key under which the value should
   * be inserted.
   * @param value the value to insert.
   * @return true if the insertion was successful,
   * false otherwise.
   */
  <T> boolean put(String key, T value);

  /**
   * Retrieves a value from the storage.
   *
   * @param key the key under which the value is
   * stored.
   * @param <T> the type of data to get.
   * @return the value stored as object. May be
   * casted to the desired value.
   */
  <T> T get(String key);

  /**
   * Deletes a key-value pair from the storage.
   *
   * @param key the key to delete.
   * @return true if the deletion was successful,
   * false otherwise.
   */
  boolean delete(String key);

  /**
   * Deletes all of the key-value pairs in the
   * storage.
   *
   * @return true if the deletion was successful,
   * false otherwise.
   */
  boolean deleteAll();

  /**
   * Finds a value in the storage by checking its
   * key.
   *
   * @param key the key to search by.
   * @return true if the value is found, false
   * otherwise.
   */
  boolean contains(String key);

  /**
   * Gets the amount of elements in the storage.
   *
   * @return the amount of elements.
   */
  long count();
}
