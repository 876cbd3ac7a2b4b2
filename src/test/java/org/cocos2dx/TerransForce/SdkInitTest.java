package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkInitTest extends GameTestBase {

    @Test
    public void startingTheGameInitialisesTheSdk() {
        startGame();
        waitFor(() -> logged("msg:初始化成功回调"));
    }
}
