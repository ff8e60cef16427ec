/*
 * Background IntentService that loads four plist dictionaries from the app assets: provinces,
 * positions, industries and specialties. It stores each one in a static Array field on Dictionary.
 * Each start runs onHandleIntent on the service's worker thread. That method parses only the
 * dictionaries whose field is still null, so later starts reuse what is already loaded. All four
 * parse methods follow the same steps. They attach a fresh PListXMLHandler, parse the asset
 * stream, and keep the root element only when it is an Array.
 */
package com.sollenia.recruitment.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class DictionaryService extends IntentService {

    public DictionaryService() {
        super("DictionaryService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The null checks make repeated starts cheap; a dictionary whose parse failed stays null
        // and is tried again on the next intent.
        if (Dictionary.sProvincesArray == null) parseProvincesDict();
        if (Dictionary.sPositionArray == null) parseallPosDict();
        if (Dictionary.sIndustryArray == null) parseIndustryDict();
        if (Dictionary.sSpecialtyArray == null) parseSpecialtyArrayDict();
    }

    /**
     * 解析省市区字典
     */
    private void parseProvincesDict() {
        PListXMLParser parser = new PListXMLParser();
        // Each parse gets its own handler, which collects the tree that is read back after
        // parsing.
        parser.setHandler(new PListXMLHandler());
        try {
            // Blocking asset read and XML parse; IntentService runs this off the main thread.
            parser.parse(getAssets().open("provinces.plist"));
            PListXMLHandler handler = parser.getHandler();
            PList list = handler.getPlist();
            // A root of any other type leaves the field null, so the next intent parses the file
            // again.
            if ((list.getRootElement() instanceof Array)) {
                Dictionary.sProvincesArray = (Array) list.getRootElement();
            }

        } catch (IllegalStateException e) {
            // Parse and I/O failures are only printed; the dictionary field stays null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析职位
     */
    private void parseallPosDict() {
        PListXMLParser parser = new PListXMLParser();
        parser.setHandler(new PListXMLHandler());
        try {
            // Same steps as the province dictionary, filling sPositionArray from the position
            // asset.
            parser.parse(getAssets().open("allPost.plist"));
            PListXMLHandler handler = parser.getHandler();
            PList list = handler.getPlist();
            if ((list.getRootElement() instanceof Array)) {
                Dictionary.sPositionArray = (Array) list.getRootElement();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析行业
     */
    private void parseIndustryDict() {
        PListXMLParser parser = new PListXMLParser();
        parser.setHandler(new PListXMLHandler());
        try {
            // Same steps again, filling sIndustryArray from the industry asset.
            parser.parse(getAssets().open("industry.plist"));
            PListXMLHandler handler = parser.getHandler();
            PList list = handler.getPlist();
            if ((list.getRootElement() instanceof Array)) {
                Dictionary.sIndustryArray = (Array) list.getRootElement();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析专业
     */
    private void parseSpecialtyArrayDict() {

        PListXMLParser parser = new PListXMLParser();
        parser.setHandler(new PListXMLHandler());
        try {
            // Same steps again, filling sSpecialtyArray from the specialty asset.
            parser.parse(getAssets().open("specialty.plist"));
            PListXMLHandler handler = parser.getHandler();
            PList list = handler.getPlist();
            if ((list.getRootElement() instanceof Array)) {
                Dictionary.sSpecialtyArray = (Array) list.getRootElement();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
