#!/bin/bash
# Stand-in for the update server, which is not here: the program reads
# https://updates.example/versions/bms/utility_jr.txt and .../firmware_jr.txt. openssl's s_server
# serves this folder's versions/ over HTTPS on 127.0.0.1:443 (port 443 needs root). In tls/, which
# git ignores, it first makes a key and certificate for updates.example, a trust store holding the
# certificate, and a JVM hosts file that maps updates.example to 127.0.0.1. The README says how the
# program's JVM is started with them.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p tls
if [ ! -f tls/truststore.p12 ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=updates.example \
        -addext subjectAltName=DNS:updates.example -keyout tls/key.pem -out tls/cert.pem
    keytool -importcert -noprompt -alias updates.example -file tls/cert.pem \
        -keystore tls/truststore.p12 -storetype PKCS12 -storepass changeit
fi
echo "127.0.0.1 updates.example" > tls/hosts
exec openssl s_server -WWW -accept 127.0.0.1:443 -cert tls/cert.pem -key tls/key.pem
