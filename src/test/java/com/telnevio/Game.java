package com.telnevio;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.telnevio.utils.ActionResolver;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

/**
 * Runs Main under the headless backend, one frame per call, on the test's own thread. GL, a
 * 480 x 800 screen, touches and a Music that plays and pauses are mocked.
 */
public class Game {

    public final Main main;
    public final ActionResolver resolver = spy(new DesktopActionResolver());
    public final GL20 gl = mock(GL20.class);
    public final Input input = mock(Input.class);
    public boolean exited;
    private boolean playing;

    /** A new game; the stored settings are cleared first when fresh is set. */
    public Game(boolean fresh) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() { }, config) {
            @Override
            public void exit() {
                exited = true;
            }
        };
        if (fresh) {
            Gdx.app.getPreferences("Game").clear();
            Gdx.app.getPreferences("Game").flush();
        }
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(Main.WIDTH);
        when(graphics.getHeight()).thenReturn(Main.HEIGHT);
        when(graphics.getDensity()).thenReturn(1f);
        when(graphics.getDeltaTime()).thenReturn(1f / 60);
        Gdx.graphics = graphics;
        Music music = mock(Music.class);
        doAnswer(i -> playing = true).when(music).play();
        doAnswer(i -> playing = false).when(music).pause();
        when(music.isPlaying()).thenAnswer(i -> playing);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        Gdx.input = input;
        main = new Main(resolver);
        main.create();
        main.render();
    }

    /** A touch and release at (x, y) in the game's space, y up. */
    public void touch(int x, int y) {
        press(x, y);
        release();
    }

    public void press(int x, int y) {
        when(input.justTouched()).thenReturn(true);
        move(x, y);
        when(input.justTouched()).thenReturn(false);
    }

    public void move(int x, int y) {
        when(input.isTouched()).thenReturn(true);
        when(input.getX()).thenReturn(x);
        when(input.getY()).thenReturn(Main.HEIGHT - y);
        main.render();
    }

    public void release() {
        when(input.isTouched()).thenReturn(false);
        main.render();
    }

    /** A drag from one point to another in a few steps, then a release. */
    public void drag(int x1, int y1, int x2, int y2) {
        press(x1, y1);
        for (int s = 1; s <= 4; s++) {
            move(x1 + (x2 - x1) * s / 4, y1 + (y2 - y1) * s / 4);
        }
        release();
    }

    /** The state on top of the stack. */
    public Object top() {
        return get(get(main, "gsm"), "states", java.util.Stack.class).peek();
    }

    public String screen() {
        return top().getClass().getSimpleName();
    }

    /** A private field's value, read as a player cannot see it otherwise. */
    public static <T> T get(Object owner, String name, Class<T> type) {
        try {
            return type.cast(field(owner, name).get(owner));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Replaces a private field's value, so a test can watch what is drawn with it. */
    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = ClassReflection.getDeclaredField(owner.getClass(), name);
        field.setAccessible(true);
        return field;
    }

    public static Object get(Object owner, String name) {
        return get(owner, name, Object.class);
    }

}
