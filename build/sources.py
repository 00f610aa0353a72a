#!/usr/bin/env python3
"""sources.py BUILD_DIR LEFT_OUT [LEFT_IN]: copies src/main/java to BUILD_DIR/src and src/test/java to
BUILD_DIR/test-src, less the files that match the pom's left.out patterns (Ant style: ** any folders,
* any part of a name) unless they match a left.in pattern too. Only what is copied is on javac's
source path, so a left-out file is never compiled through an included one."""
import os, re, shutil, sys

def rx(p):
    r, i = "", 0
    while i < len(p):
        if p.startswith("**/", i): r += "(?:.*/)?"; i += 3
        elif p.startswith("**", i): r += ".*"; i += 2
        elif p[i] == "*": r += "[^/]*"; i += 1
        elif p[i] == "?": r += "[^/]"; i += 1
        else: r += re.escape(p[i]); i += 1
    return re.compile(r + "$")

def pats(arg):
    return [rx(p.strip()) for p in arg.split() if p.strip() and not p.startswith("$")]

out, ins = pats(sys.argv[2]), pats(sys.argv[3] if len(sys.argv) > 3 else "")
for src, dst in (("src/main/java", "src"), ("src/test/java", "test-src")):
    dst = os.path.join(sys.argv[1], dst)
    if os.path.isdir(dst):
        shutil.rmtree(dst)
    os.makedirs(dst)
    kept = 0
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src).replace(os.sep, "/")
            if any(r.match(rel) for r in out) and not any(r.match(rel) for r in ins):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(dst, rel))
            kept += 1
    print("sources.py: %d files of %s in the build" % (kept, src))
