/*
 * Package-private set of outcomes for a version comparison, plus an Invalid state.
 */
package game;

enum ReviewVersionStatus {
    Invalid,
    Greater,
    Less,
    Equal,
}
