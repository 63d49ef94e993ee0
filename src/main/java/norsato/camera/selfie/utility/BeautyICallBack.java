package norsato.camera.selfie.utility;

/**
 * Receives the result of a pick or a load; the caller knows what the object is.
 */
public interface BeautyICallBack {

    void onCallBack(Object o);
}
