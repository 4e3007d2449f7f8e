#!/usr/bin/env bash
# Starts the MariaDB server the module runs on, as src/main/resources/jes.properties names it, and loads
# the schema (src/main/resources/schema.sql) and the report-engine stand-in's tables (stubs/engine.sql).
# Installs Debian's mariadb-server when it is missing; keeps its data in $R1104_DB_DIR (default
# /tmp/r1104-mariadb). Running it again does no harm.
set -euo pipefail
cd "$(dirname "$0")/.."
export PATH="$PATH:/usr/sbin:/sbin"
prop() { sed -n "s/^$1=//p" src/main/resources/jes.properties; }
url=$(prop jdbc.url)
port=$(sed -E 's#^[^/]*//[^:/]+:([0-9]+)/.*#\1#' <<<"$url")
db=$(sed -E 's#^.*/([A-Za-z0-9_]+)([?].*)?$#\1#' <<<"$url")
user=$(prop jdbc.username)
pass=$(prop jdbc.password)
dir=${R1104_DB_DIR:-/tmp/r1104-mariadb}
sock=$dir/mysqld.sock

if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if [ ! -d "$dir/data/mysql" ]; then
  mkdir -p "$dir/data"
  mariadb-install-db --user=root --datadir="$dir/data" --auth-root-authentication-method=socket >"$dir/install.log"
fi
if ! mariadb-admin --socket="$sock" -uroot ping >/dev/null 2>&1; then
  setsid mariadbd --user=root --datadir="$dir/data" --socket="$sock" --port="$port" --bind-address=127.0.0.1 \
    --lower_case_table_names=1 --character-set-server=utf8mb4 --pid-file="$dir/mysqld.pid" \
    --log-error="$dir/error.log" </dev/null >/dev/null 2>&1 &
  for _ in $(seq 60); do
    mariadb-admin --socket="$sock" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb --socket="$sock" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
SQL
mariadb --socket="$sock" -uroot "$db" <src/main/resources/schema.sql
mariadb --socket="$sock" -uroot "$db" <stubs/engine.sql
echo "MariaDB ready at localhost:$port, database $db"
