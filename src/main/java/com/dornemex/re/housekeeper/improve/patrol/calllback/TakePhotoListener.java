package com.dornemex.re.housekeeper.improve.patrol.calllback;

import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

/**
 * Asked to take a photo for a patrol point.
 */
public interface TakePhotoListener {
    void onTakePhoto(PatrolTaskEntity taskEntity);
}
