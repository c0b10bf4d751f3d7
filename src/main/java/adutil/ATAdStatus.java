/*
 * Initialization states; ADUtil runs guarded ad calls only while status is OK.
 */
package adutil;

enum ATAdStatus {
    UNINITIALIZED, OK, NOTAVAILABLE
}
