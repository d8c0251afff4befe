#!/bin/sh
# Stand-in for the fund's remote MySQL server: a local MariaDB on 127.0.0.1:3306
# (utf8mb4) with a fresh data folder and the schema of schema.sql, no data.
# Needs the mariadb-server package. Stops a server left by an earlier call first.
# The folder is $PENSION_DB_DIR (default /tmp/pension-mariadb), the address $PENSION_DB_HOST (default 127.0.0.1).
set -eu

HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${PENSION_DB_DIR:-/tmp/pension-mariadb}
PORT=3306
HOST=${PENSION_DB_HOST:-127.0.0.1}
SOCK="$DIR/mysqld.sock"
PIDFILE="$DIR/mysqld.pid"

MARIADBD=$(command -v mariadbd || echo /usr/sbin/mariadbd)
if [ ! -x "$MARIADBD" ] || ! command -v mariadb-install-db >/dev/null; then
    echo "start.sh: mariadbd not found; install mariadb-server" >&2
    exit 1
fi

# Stop the server of an earlier call.
if [ -f "$PIDFILE" ]; then
    OLD=$(cat "$PIDFILE")
    if grep -q mariadbd "/proc/$OLD/cmdline" 2>/dev/null && kill "$OLD" 2>/dev/null; then
        i=0
        while kill -0 "$OLD" 2>/dev/null; do
            i=$((i + 1))
            if [ "$i" -gt 300 ]; then kill -9 "$OLD" 2>/dev/null || true; fi
            sleep 0.1
        done
    fi
fi

if mariadb-admin --no-defaults -h$HOST -P"$PORT" --connect-timeout=2 ping >/dev/null 2>&1; then
    echo "start.sh: another server already listens on $HOST:$PORT" >&2
    exit 1
fi

rm -rf "$DIR"
mkdir -p "$DIR"
mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$DIR/data" \
    --auth-root-authentication-method=normal --skip-test-db >"$DIR/install.log" 2>&1 || {
    cat "$DIR/install.log" >&2
    exit 1
}

nohup "$MARIADBD" --no-defaults --user="$(id -un)" --datadir="$DIR/data" \
    --socket="$SOCK" --pid-file="$PIDFILE" --log-error="$DIR/error.log" \
    --bind-address=$HOST --port="$PORT" --skip-name-resolve \
    --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    --innodb-buffer-pool-size=32M </dev/null >/dev/null 2>&1 &

i=0
until mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1; do
    i=$((i + 1))
    if [ "$i" -gt 300 ]; then
        echo "start.sh: server did not answer; see $DIR/error.log" >&2
        tail -n 20 "$DIR/error.log" >&2 || true
        exit 1
    fi
    sleep 0.1
done

mariadb --no-defaults --socket="$SOCK" -uroot --default-character-set=utf8mb4 <"$HERE/schema.sql"
echo "start.sh: MariaDB stand-in up on $HOST:$PORT (folder $DIR)"
