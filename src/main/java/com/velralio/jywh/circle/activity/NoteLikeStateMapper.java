/*
 * RxJava mapping step that marks each note as liked when its id, as text, is in the shared string
 * set cache, and returns the same note object; an input that is not a NoteInfo fails the cast.
 */
package com.velralio.jywh.circle.activity;

import com.velralio.jywh.circle.entity.NoteInfo;
import com.velralio.jywh.utils.StringSetCache;

import io.reactivex.functions.Function;

public final class NoteLikeStateMapper implements Function<Object, NoteInfo> {
    public static final NoteLikeStateMapper instance = new NoteLikeStateMapper();

    private NoteLikeStateMapper() {
    }

    @Override
    public final NoteInfo apply(Object obj) throws Exception {
        NoteInfo noteInfo = (NoteInfo) obj;
        noteInfo.setLiked(StringSetCache.newInstance().contains(String.valueOf(noteInfo.getId())));
        return noteInfo;
    }
}
