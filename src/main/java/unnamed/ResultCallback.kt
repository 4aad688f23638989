/*
 * Marker interface adding a type parameter R to BaseCallback, no members.
 */
package unnamed

interface ResultCallback<R> : BaseCallback
