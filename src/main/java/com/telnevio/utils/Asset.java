/*
 * Loads every image the game uses once, at construction, with linear filtering so scaled drawing
 * is smooth, and keeps the font file handle for states to build fonts from. It also reads
 * levels.txt, one level per line, into four parallel arrays. Index i in each array describes level
 * i, which is the index StageSelectState passes to PlayState and uses for the stored time key.
 */
package com.telnevio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.List;

public class Asset {

    public Texture mainMenuBackgroundTexture;
    public Texture playBackgroundTexture;
    public Texture stageSelectBackgroundTexture;

    public Texture buttonFrameTexture;
    public Texture musicButtonTexture;
    public Texture noMusicButtonTexture;
    public Texture activeBackButtonTexture;
    public Texture inactiveBackButtonTexture;
    public Texture activeForwardButtonTexture;
    public Texture inactiveForwardButtonTexture;
    public Texture selectLevelButtonTexture;
    public Texture rateButtonTexture;
    public Texture shareButtonTexture;
    public Texture exitButtonTexture;
    public Texture backButtonTexture;
    public Texture homeButtonTexture;
    public Texture restartButtonTexture;
    public Texture backSelectLevelButtonTexture;

    public Texture frameTexture;
    public Texture levelCompletePanelTexture;

    public FileHandle fontFile;

    /**
     * The four arrays below always grow together, one entry per line of levels.txt, so they keep
     * equal length and share indices.
     */
    public Array<Texture> textures;
    public Array<Integer> numPiecesHorizontal;
    public Array<Integer> numPiecesVertical;
    public Array<String> slidingPiecesPosition;

    public Asset() {
        //create textures
        mainMenuBackgroundTexture = new Texture(Gdx.files.internal("mainMenuBackground.png"));
        // Every texture gets the same linear min and mag filter. Without it, downscaled thumbnails
        // and buttons would be sampled with the library's default filter.
        mainMenuBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        playBackgroundTexture = new Texture(Gdx.files.internal("playBackground.png"));
        playBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        stageSelectBackgroundTexture = new Texture(Gdx.files.internal("levelSelectBackground.png"));
        stageSelectBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        buttonFrameTexture = new Texture(Gdx.files.internal("levelFrame.png"));
        buttonFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicButtonTexture = new Texture(Gdx.files.internal("buttons/musicActivatedButton.png"));
        musicButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        noMusicButtonTexture = new Texture(Gdx.files.internal("buttons/musicDeactivatedButton.png"));
        noMusicButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        activeBackButtonTexture = new Texture(Gdx.files.internal("buttons/activeBackButton.png"));
        activeBackButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        inactiveBackButtonTexture = new Texture(Gdx.files.internal("buttons/inactiveBackButton.png"));
        inactiveBackButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        activeForwardButtonTexture = new Texture(Gdx.files.internal("buttons/activeForwardButton.png"));
        activeForwardButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        inactiveForwardButtonTexture = new Texture(Gdx.files.internal("buttons/inactiveForwardButton.png"));
        inactiveForwardButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        selectLevelButtonTexture = new Texture(Gdx.files.internal("buttons/selectLevelButton.png"));
        selectLevelButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rateButtonTexture = new Texture(Gdx.files.internal("buttons/rateButton.png"));
        rateButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shareButtonTexture = new Texture(Gdx.files.internal("buttons/shareButton.png"));
        shareButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        exitButtonTexture = new Texture(Gdx.files.internal("buttons/exitButton.png"));
        exitButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backButtonTexture = new Texture(Gdx.files.internal("buttons/backButton.png"));
        backButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        homeButtonTexture = new Texture(Gdx.files.internal("buttons/homeButton.png"));
        homeButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        restartButtonTexture = new Texture(Gdx.files.internal("buttons/restartButton.png"));
        restartButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backSelectLevelButtonTexture = new Texture(Gdx.files.internal("buttons/backSelectLevelButton.png"));
        backSelectLevelButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        frameTexture = new Texture(Gdx.files.internal("frame.png"));
        frameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        levelCompletePanelTexture = new Texture(Gdx.files.internal("levelCompletePanel.png"));
        levelCompletePanelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        //create font file
        fontFile = Gdx.files.internal("font.ttf");

        //create textures array
        textures = new Array<Texture>();
        //create texture metadata
        numPiecesHorizontal = new Array<Integer>();
        numPiecesVertical = new Array<Integer>();
        slidingPiecesPosition = new Array<String>();

        //read level properties
        FileHandle handle = Gdx.files.internal("levels.txt");
        // A line such as "pic.png,4,3,(...)" yields the texture from pic.png, 4 horizontal pieces,
        // 3 vertical pieces, and the text between the parentheses.
        String text = handle.readString();
        // Lines may end in LF or CRLF, whatever the running platform. Split drops trailing empty
        // lines, but a blank line in the middle throws below.
        for (String s : text.split("\\r?\\n")) {
            //populate texture metadata arrays
            slidingPiecesPosition.add(s.substring(s.indexOf("(") + 1, s.indexOf(")")));
            // Only the first three comma fields are used, so any commas inside the parenthesised
            // part must come after them.
            List<String> list = Arrays.asList(s.split(","));
            // The first field is an internal asset path; each level texture is created here and
            // added at the same index as its metadata.
            Texture texture = new Texture(Gdx.files.internal(list.get(0)));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.add(texture);
            // Integer.parseInt rejects surrounding spaces, so the piece counts must follow the
            // commas directly.
            numPiecesHorizontal.add(Integer.parseInt(list.get(1)));
            numPiecesVertical.add(Integer.parseInt(list.get(2)));
        }
    }
}
