/*
 * First pipeline step. It converts the raw reply frames with FitParser.parseWeightFrames into the
 * byte arrays FitLineParser reads. A null input gives an empty list, not an error.
 */
package com.dalrerel.sdk;

import com.dalrerel.ble.fit.FitParser;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class FrameListConverter implements Func1 {
    final FitCommand fitCommand;

    FrameListConverter(FitCommand fitCommand) {
        this.fitCommand = fitCommand;
    }

    @Override
    public final Object call(Object t) {
        List<byte[]> list = (List<byte[]>) t;
        List<byte[]> re = new ArrayList<>();
        if (list != null) {
            re = FitParser.parseWeightFrames(list);
        }
        return re;
    }
}
