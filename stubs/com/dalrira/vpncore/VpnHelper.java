// Stand-in for the maker's VPN library (com.dalrira.vpncore.VpnHelper, not served): no device tunnel.
// autoConnect tries each connection as a TCP connect to ip:port; the first socket that opens is kept
// as the "tunnel" and carries a little echo traffic each second, counted for the byte-count listeners.
package com.dalrira.vpncore;

import android.app.Application;
import android.content.Context;

import com.dalrira.vpncore.base.VPN;
import com.dalrira.vpncore.base.VpnInstance;
import com.dalrira.vpncore.bean.ConnectInfo;
import com.dalrira.vpncore.bean.ConnectTask;
import com.dalrira.vpncore.bean.Connection;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class VpnHelper implements VpnInstance {
    private static final int CHUNK = 1024;

    private final Application application;
    private final Object lock = new Object();
    private volatile VPN.VPNState state = VPN.VPNState.NOT_CONNECTED;
    private int session;
    private Socket socket;

    public VpnHelper(Application application) {
        this.application = application;
        VpnListener.reset();
    }

    @Override
    public boolean isActive() {
        VPN.VPNState s = state;
        return s == VPN.VPNState.CONNECTING || s == VPN.VPNState.CONNECTED || s == VPN.VPNState.DISCONNECTING;
    }

    @Override
    public VPN.VPNState getVpnState() {
        return state;
    }

    @Override
    public void autoConnect(Context context, List<ConnectTask> tasks) {
        final List<ConnectTask> copy = new ArrayList<>(tasks);
        synchronized (lock) {
            final int id = ++session;
            close(socket);
            socket = null;
            setState(VPN.VPNState.CONNECTING);
            // The tries start once the listeners have seen CONNECTING (they clear the old connect infos).
            VpnListener.post(() -> thread(() -> tryConnect(id, copy)));
        }
    }

    @Override
    public void disconnect() {
        final int id;
        final Socket s;
        synchronized (lock) {
            if (state != VPN.VPNState.CONNECTING && state != VPN.VPNState.CONNECTED) return;
            id = ++session;
            s = socket;
            socket = null;
            setState(VPN.VPNState.DISCONNECTING);
        }
        thread(() -> {
            close(s);
            synchronized (lock) {
                if (id == session) setState(VPN.VPNState.NOT_CONNECTED);
            }
        });
    }

    private void tryConnect(int id, List<ConnectTask> tasks) {
        for (ConnectTask task : tasks) {
            for (Connection c : task.getConnections()) {
                Socket s = new Socket();
                synchronized (lock) {
                    if (id != session) return;
                    socket = s;
                }
                long start = System.nanoTime();
                boolean ok;
                try {
                    s.connect(new InetSocketAddress(c.getIp(), Integer.parseInt(c.getPort().trim())),
                            c.getTimeoutSeconds() * 1000);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                long ms = (System.nanoTime() - start) / 1000000L;
                synchronized (lock) {
                    if (id != session) {
                        close(s);
                        return;
                    }
                    VpnListener.connectInfoList.add(new ConnectInfo(c.getPort() == null ? "" : c.getPort(), ms, ok, c.isUdp()));
                    if (ok) {
                        setState(VPN.VPNState.CONNECTED);
                        thread(() -> traffic(id, s));
                        return;
                    }
                    close(s);
                    socket = null;
                }
            }
        }
        synchronized (lock) {
            if (id == session) setState(VPN.VPNState.CONNECT_FAIL);
        }
    }

    /** Each second sends CHUNK bytes through the tunnel and reads the echo; a broken tunnel ends the session. */
    private void traffic(int id, Socket s) {
        long in = 0;
        long out = 0;
        byte[] payload = new byte[CHUNK];
        byte[] buf = new byte[CHUNK];
        try {
            s.setSoTimeout(5000);
            OutputStream os = s.getOutputStream();
            InputStream is = s.getInputStream();
            while (true) {
                Thread.sleep(1000);
                synchronized (lock) {
                    if (id != session) return;
                }
                os.write(payload);
                os.flush();
                long diffIn = 0;
                while (diffIn < CHUNK) {
                    int n = is.read(buf);
                    if (n < 0) throw new EOFException();
                    diffIn += n;
                }
                in += diffIn;
                out += CHUNK;
                synchronized (lock) {
                    if (id != session) return;
                    VpnListener.postByteCount(in, out, diffIn, CHUNK);
                }
            }
        } catch (Exception e) {
            synchronized (lock) {
                if (id != session) return;
            }
            disconnect();
        }
    }

    /** Callers hold the lock, so the listeners get the states in the order they were set. */
    private void setState(VPN.VPNState s) {
        state = s;
        VpnListener.postState(s);
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "vpn-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }
}
