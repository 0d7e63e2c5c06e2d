#!/bin/sh
# Builds the game and starts it in MicroEmulator's window, beside the licence server's stand-in
# (stubs/LicenceServer.java) on port 8765 of this machine, where crossword.jad points the game.
set -e
cd "$(dirname "$0")"
mvn -q process-classes
java -cp target/classes LicenceServer 8765 &
server=$!
trap 'kill $server' EXIT
trap 'exit 1' INT TERM HUP
java -Dfile.encoding=ISO-8859-1 -cp target/microemulator.jar:target/classes org.microemu.app.Main --propertiesjad crossword.jad AppMidlet
